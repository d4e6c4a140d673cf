package ca.talralix.expression.sage;

public class TagCode
{
	/**
		Place values for up to ten bases, most significant first.
	*/
	private static final int[] _powersOf4 = {262144,65536,16384,4096,1024,256,64,16,4,1};


	/**
	 * Convert sequence to an integer code (base 4, A=0, C=1, G=2, T=3).
	 * 
	 * @param tagSeq tag sequence
	 * @return integer code of the tag sequence
	 */
	public static int tag2int(String tagSeq)
	{
		int len = tagSeq.length();
		// At most ten letters, so every code lies in 0..1048575.
		if (len > _powersOf4.length) { throw new RuntimeException("Tag Sequence too large: "+tagSeq); }
		int sum = 0;

		// Place values are aligned to the tag length, so "C" codes as 1, the same as "AAAAAAAAAC".
		for (int i = 0; i < len; i++)
		{
			switch (tagSeq.charAt(i))
			{
				case 'A':
				case 'a':
					break;
				case 'C':
				case 'c':
					sum += 1*_powersOf4[_powersOf4.length-len+i];
					break;
				case 'G':
				case 'g':
					sum += 2*_powersOf4[_powersOf4.length-len+i];
					break;
				case 'T':
				case 't':
					sum += 3*_powersOf4[_powersOf4.length-len+i];
					break;
				default:
					throw new RuntimeException("Tag Sequence contains invalid letter: "+tagSeq.charAt(i));
			}
		}
		return sum;
	}

	public static String int2tag(int num)
	{
		if (num < 4)
		{
			return digitToLetter(num);
		}
		else
		{
			// Leading A's are never written. tag2int("AAAAAAAAAC") is 1, and int2tag(1) is "C".
			return int2tag(num/4)+digitToLetter(num%4);
		}
	}

	private static String digitToLetter(int digit)
	{
		switch (digit)
		{
			case 0: return "A";
			case 1: return "C";
			case 2: return "G";
			case 3: return "T";
			default:
				throw new RuntimeException("Invalid digit: "+digit);
		}
	}
}
