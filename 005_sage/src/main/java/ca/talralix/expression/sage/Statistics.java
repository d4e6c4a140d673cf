package ca.talralix.expression.sage;

// a class implementing statistical tests for comparing tag counts
// between two libraries:
// (1) Chi-Square
// (2) G-Test
// (3) Fisher Exact
// (4) Audic and Claverie

public class Statistics
{

	// identifiers of the different stats methods:
	public static final int CHISQUARE = 1;
	public static final int GTEST = 2;
	public static final int FISHEREXACT = 3;
	public static final int AUDICCLAVERIE = 4;

	/*
	getStatisticID
	--------------
	Given the text in the statistical columns, return
	the numbered stats method
	*/
	public static int getStatisticID(String test_name)
		throws IllegalArgumentException
	{
		// Names must match exactly, case included. A null name throws NullPointerException before
		// the exception below is reached.
		if (test_name.equals("Audic-Claverie")) { return AUDICCLAVERIE; }
		if (test_name.equals("Chi Square")) { return CHISQUARE; }
		if (test_name.equals("G-Test")) { return GTEST; }
		if (test_name.equals("Fisher Exact")) { return FISHEREXACT; }

		throw new IllegalArgumentException("Test '"+test_name+"' not recognized.");
	}

	/*
	calculateAlpha
	--------------
	A simple interface to the different functions calculating alpha.
	Returns alpha (the probability observing these counts due to chance)
	given the 4 numbers for the contingency table and a statistical test ID.
	*/
	public static double calculateAlpha(int x, int y, int M, int N, int test)
	{
		// just pass off the work to the correct function.
		switch (test)
		{
			// The test argument takes the IDs returned by getStatisticID. x and y are tag counts;
			// M and N are library sizes.
			case CHISQUARE:
				return SAGE__ChiSquare(x,y,M,N);
			case GTEST:
				return SAGE__GTest(x,y,M,N);
			case FISHEREXACT:
				return SAGE__FisherExact(x,y,M,N);
			case AUDICCLAVERIE:
				return SAGE__Audic_and_Claverie(x,y,M,N);
			default:
				throw new IllegalArgumentException("Statistics :: calculateAlpha :: requested test "+test+
					" was not recognized");
		}
	}


	private static long factorial(int x)
	{
		long ans = 1;
		for (int i = x; i > 0; i--)
		{
			ans *= i;
		}
		return ans;
	}

	// AudicClaverie
	// -------------
	// returns the probability of observing y tags in library 2 given x tags
	// in library 1, with library sizes M and N (method of Audic & Claverie):
	//
	// P(y|x) = (N/M)^y * (x+y)! / (x! y!) / (1+N/M)^(x+y+1)

	private static double AudicClaverie(int x, int y, int M, int N)
	{
		double k = ((double) N) / ((double) M);

		int high = 0;
		int low = 0;
		if (x > y) { high=x; low=y; }
		else       { high=y; low=x; }

		// ln of the binomial coefficient (x+y choose low)
		int lowhighsum = low + high;
		double factorial = 0;
		// The binomial is built in log space as a product of ratios, so no factorial can overflow.
		// For x=2, y=3: low=2, and ln(5/2)+ln(4/1) = ln 10 = ln C(5,2).
		for (int i = 0; i < low; i++)
		{
			factorial += Math.log ((double) (lowhighsum-i)/(double)(low-i));
		}

		// With M=N (k=1), x=2, y=3: lnP = 0 + ln 10 - 6 ln 2, so P = 10/64, about 0.156.
		double lnP = ((double) y)*Math.log(k) + factorial - ((double)(x+y+1))*Math.log(1+k);

		return Math.exp(lnP);

	}

	// accumSum_Left
	// -------------
	// computes the summation from i = 0 to i = y of AudicClaverie(x,i,M,N)
	// returns the cumulative sum.

	private static double AccumSum_Left(int x, int y, int M, int N)
	{
		double cumulsum = 0;
		// The left tail includes i = y itself.
		for (int i = 0; i <= y; i++)
		{
			cumulsum += AudicClaverie(x,i,M,N);
		}
		return cumulsum;
	}

	// accumSum_Right
	// --------------
	// computes the summation from i = y up to (but not including) i = ymult*y
	// of AudicClaverie(x,i,M,N)
	// returns the cumulative sum.

	private static double AccumSum_Right(int x, int y, int M, int N, int ymult)
	{

		double cumulsum = 0;
		// The right tail starts at y and stops before y*ymult. With y=3 and ymult=5 it sums i =
		// 3..14. When y is 0 the range is empty and the sum is 0.
		for (int i = y; i < y*ymult; i++)
		{
			cumulsum += AudicClaverie(x,i,M,N);
		}

		return cumulsum;
	}

	// ComputeSignificance
	// -------------------
	// given x and y and M and N (with y >= x), compute the two-sided
	// significance as twice the smaller of the two tails

	private static double ComputeSignificance(int x, int y, int M, int N)
	{
		// This relies on the caller ordering the counts so that y >= x. The right tail is cut off
		// at 5y.
		double accumRight = AccumSum_Right(x, y, M, N,5);
		double accumLeft  = AccumSum_Left (x, y, M, N);

		if (accumRight < accumLeft)
		{
			return 2.0 * accumRight;
		}
		return 2.0 * accumLeft;
	}


	// Audic_and_Claverie
	// ------------------
	// returns the significance of the tag counts

	private static double SAGE__Audic_and_Claverie(int x, int y, int M, int N)
	{
		int new_x; int new_y; int new_M; int new_N;

		// order the counts so that new_y >= new_x, swapping the libraries
		// if needed; 0/0 is treated as 1/1
		if ((x == 0) && (y == 0))
		{
			new_x = 1;
			new_y = 1;
			new_M = M;
			new_N = N;
		}
		else if (y > x)
		{
			new_x = x;
			new_y = y;
			new_M = M;
			new_N = N;
		}
		else
		{
			// Equal nonzero counts also land here. Each library size moves with its own count.
			new_x = y;
			new_y = x;
			new_M = N;
			new_N = M;
		}

		return ComputeSignificance(new_x, new_y, new_M, new_N);
	}


/********/
/** GAMMLN **/
/************/

	private final static double[] GAMMA_COEFFICIENTS = 
	{46945.80336184385,-156060.5207784446,206504.9568014106,-138893.4775095388,
		50317.96415085709, -9601.592329182778,878.585593089525,-31.55153906098611,
		0.2908143421162229,-0.0002319827630494973,1.251639670050933e-10};

	private static double Gammln(double x)
	{
		double xx;
		double tx;
		double tmp;
		double value;
		int    i;
  
		/*-----------------------------------------------------------------------*/
		/* Returns the value ln[Gamma(x)] for x>0; 999999.0 for x<=0.            */
		/*-----------------------------------------------------------------------*/
  
		if (x<=0)
		{
			return (999999.0);
		}
  
		// value becomes 1 plus the sum of c[i]/(xx+i+1) for i from 10 down to 0.
		xx=x-1;
		tx=xx+11;
		tmp=tx;
		value=1;
  
		for (i=10;i>=0;i--)
		{
			value+=GAMMA_COEFFICIENTS[i]/tmp;
			tmp-=1;
		}
  
		value=Math.log(value);
		tx+=0.5;
		value+=0.918938533+(xx+0.5)*Math.log(tx)-tx;
		return(value);
	}



/************/
/* IncompleteGamma */
/**************/

	/*-----------------------------------------------------------------------*/
	/* Returns the complemented incomplete gamma function Q(a,x) = 1-P(a,x), */
	/* by its series representation for x <= a+1 and by a continued fraction */
	/* otherwise.                                                            */
	/*-----------------------------------------------------------------------*/
	/* a = parameter of the incomplete gamma function                        */
	/* x = integration limit of the incomplete gamma function                */
	/*-----------------------------------------------------------------------*/

	private static double IncompleteGamma(double a, double x)
	{
		int      i;
		double   sum,ap,tmp;
  
		int      itmax   = 10000;
  
		if (a<=0)
		{
			throw new IllegalArgumentException("Statistics :: IncompleteGamma :: a must be > 0");
		}
		if (x<0)
		{
			throw new IllegalArgumentException("Statistics :: IncompleteGamma :: x must be >= 0");
		}
  
		// Series below x = a+1, continued fraction above. Both stop once the relative change falls
		// under 1e-7.
		if (x<=(a+1))
		{
   
			/*=====================================================================*/
			/* series representation                                               */
			/*=====================================================================*/
   
			ap=a;
			tmp=sum=(1/a);
   
			for (i=1;i<itmax;i++)
			{
      
				ap=ap+1;
				tmp*=(x/ap);
   
				sum+=tmp;
   
				// 10000 terms without reaching the tolerance throws instead of returning.
				if (Math.abs(tmp/sum)<1e-07)
				{
					// P is sum * x^a * e^-x / Gamma(a), computed in logs. Q is 1 - P.
					return 1.0 - sum*Math.exp(a*Math.log(x)-x-Gammln(a));          
				}
			}
   
			throw new RuntimeException("Statistics :: IncompleteGamma :: failed to converge using series approx");
		}
		else
		{   
			/*====================================================================*/
			/* continued fraction representation                                  */
			/*====================================================================*/
   
			int iter;
			double nu0;
			double de0;
			double a0;
			double a1;
			double b0;
			double b1;
			double nu1;
			double de1;
			double oldp;
  
			nu0     = 0;
			de0     = 1;
			nu1     = 1;
			de1     = x;
			oldp    = nu1;
   
			// At most 99 iterations are tried before throwing.
			for (iter=1;iter<100;iter++)
			{
				a0     = nu1 + (iter-a) * nu0;
				b0     = de1 + (iter-a) * de0;
				a1     = x * a0 + iter * nu1;
				b1     = x * b0 + iter * de1;
				nu0    = a0;
				de0    = b0;
				nu1    = a1;
				de1    = b1;
   
				// renormalize to keep the terms from overflowing
				if (de1>0)
				{
					nu0/=de1;
					de0/=de1;
					nu1/=de1;
					de1=1;
				}
   
				if (Math.abs((nu1-oldp)/nu1)<1e-07)
				{
					return nu1 * Math.exp(a*Math.log(x)-x-Gammln(a));
				}
				else
				{
					oldp=nu1;
				}
			}
   
			throw new RuntimeException("Statistics :: IncompleteGamma :: failed to converge using continued fraction approx" );
		}
	}


/*****/
/** ChiSquare **/
/*************/

	// CHISQUARE TEST
	// ------------------------------
	// given x,y and M,N, run a ChiSquare test on the 2x2 table
	// (x, M-x) for library 1 and (y, N-y) for library 2.
	// returns the p-value (1 degree of freedom).

	private static double SAGE__ChiSquare(int x, int y, int M, int N)
	{
		double f11=x;
		double f22=N-y;
		double f12=y;
		double f21=M-x;
  
		double R1=M;
		double R2=N;
		double C1=x+y;
		double C2=M+N-x-y;
		// Chi2 = (ad-bc)^2 * n / (C1*C2*R1*R2), where ad-bc = xN - yM. For x=10, M=100, y=20,
		// N=100: (1000-2000)^2 * 200 / (30*170*100*100) is about 3.92.
		double Chi2=f11*f22-f12*f21;

		Chi2*=Chi2;

		Chi2*=(C1+C2);

		Chi2/=(C1*C2*R1*R2);

		double pvalue;
		// If x+y is 0 or equals M+N, the numerator and denominator are both 0. Chi2 is then NaN,
		// and this test sends it to 1.0.
		if (Chi2 > 0.0)
		{
			// With one degree of freedom the p-value is Q(1/2, Chi2/2).
			pvalue = IncompleteGamma(0.5,(0.5*Chi2));
		}
		else
		{
			pvalue = 1.0;
		}

		return pvalue;

	}


/**--------**/
/** G Test **/
/**--------**/

	// given x and y + M and N, run a g-test on the 2x2 table
	// (x, M-x) for library 1 and (y, N-y) for library 2.
	// G/2 is evaluated with the incomplete gamma (1 degree of freedom);
	// returns the p-value.

	private static double SAGE__GTest(int x, int y, int M, int N)
	{
		double answer = 0;
		double a = x;
		double b = M-x;
		double c = y;
		double d = N-y;
		double n = M+N;

		// answer is G/2: the sum of f ln f over the cells and the total, minus the same over the
		// four margins. Zero terms are skipped because 0 ln 0 is 0. That is why answer goes to
		// IncompleteGamma without halving.
		if (a > 0) { answer = a*Math.log(a); }
		if (b > 0) { answer += b*Math.log(b); }
		if (c > 0) { answer += c*Math.log(c); }
		if (d > 0) { answer += d*Math.log(d); }
		if (n > 0) { answer += n*Math.log(n); }

		if ((a+b) > 0) { answer -= (a+b)*Math.log(a+b); }
		if ((c+d) > 0) { answer -= (c+d)*Math.log(c+d); }
		if ((a+c) > 0) { answer -= (a+c)*Math.log(a+c); }
		if ((b+d) > 0) { answer -= (b+d)*Math.log(b+d); }

		// Zero, or a rounding-negative value, means equal proportions and gives 1.0.
		if (answer > 0.0)
		{
			return IncompleteGamma(0.5, answer);
		}
		return 1.0;
	}


/****************/
/** Fisher Exact **/
/****************/

	// ln(Gamma(z)), Lanczos approximation
	private static double lngamm(double z)
	{
		double x = 0;
		x += 1.659470187408462e-07/(z+7.0);
		x += 9.934937113930748e-06/(z+6.0);
		x -= 0.1385710331296526/(z+5.0);
		x += 12.50734324009056/(z+4.0);
		x -= 176.6150291498386/(z+3.0);
		x += 771.3234287757674/(z+2.0);
		x -= 1259.139216722289/(z+1.0);
		x += 676.5203681218835/z;
		x += 0.9999999999995183;
		return (Math.log(x) - 5.581061466795328 - z + (z-0.5)*Math.log(z+6.5));
	}

	// ln(n!), 0 for n <= 1
	private static double lnfact(double n)
	{
		// This covers 0! and 1!, and keeps lngamm away from z <= 0, where it would divide by zero.
		if (n <= 1.00)
		{
			return 0.00;
		}
			else
		{
			return lngamm (n+1.00);
		}
	}

	// ln of the binomial coefficient (n choose k)
	private static double lnbico(double n, double k)
	{ 
		return (lnfact (n) - lnfact (k) - lnfact (n-k));
	}

	// state shared between hyper0() and exact()
	private static double sn11=0, sn1_=0, sn_1=0, sn=0, sprob=0, sleft=0, sright=0, sless=0, slarg=0;

	// hypergeometric probability of n11 for the given margins
	private static double hyper_323 (double n11, double n1_, double n_1, double n)
	{
		return Math.exp (
			lnbico (n1_, n11) + 
			lnbico (n-n1_, n_1-n11) -
			lnbico (n, n_1)
			);
	}
	private static double hyper(double n11)
	{
		return hyper0(n11, 0.00, 0.00, 0.00);
	}
	/**
	 * All-zero margins mean reuse the ones stored by the last call that passed margins. hyper()
	 * depends on this, so exact() must store them first. Calls from several threads at once share
	 * these fields.
	 */
	private static double hyper0 (double n11i, double n1_i, double n_1i, double ni)
	{
		// the bitwise or is 0 only if all margins are 0,
		// meaning: reuse the margins stored from the previous call
		if (((int) n1_i | (int)n_1i | (int)ni) == 0)
		{
			// step from the previous value, except at multiples of 10
			// where the probability is recomputed directly
			if (n11i % 10 != 0)
			{
				// A step of one in n11 multiplies by a ratio of terms instead of evaluating three
				// binomials. The direct recomputation at multiples of 10 keeps any chain of ratio
				// steps to at most nine.
				if (n11i == sn11 + 1)
				{
					sprob	=	sprob*(((sn1_-sn11)/n11i)* ((sn_1-sn11)/(n11i + sn - sn1_- sn_1)));
					sn11	=	n11i;
					return sprob;
				}
				if (n11i == sn11 - 1)
				{
					sprob	=	sprob*((sn11/(sn1_-n11i))* ((sn11+sn-sn1_- sn_1)/(sn_1-n11i)));
					sn11	=	n11i;
					return sprob;
				}
			}
			sn11=n11i;
		}
		else // new table: store its margins
		{
			sn11=n11i;
			sn1_=n1_i;
			sn_1=n_1i;
			sn=ni;
		}
		sprob=hyper_323(sn11,sn1_,sn_1,sn);
			return sprob;
	}

	// probability of the table, also setting the tail sums
	// sleft, sright, sless and slarg
	private static double exact(double n11, double n1_, double n_1, double n)
	{
		  double prob;
		  double max;
		  double min;
		  double i;
		  double j;
		  double p;

		  // n11 can range from max(0, n1_+n_1-n) to min(n1_, n_1).
		  if (n_1 < n1_)
			{ max = n_1; }
		  else			
			{ max = n1_; }

		  min = n1_ + n_1 - n;

		  if (min < 0)
			{ min = 0; }

		  // Only one table is possible, so every tail is 1.
		  if (min == max)
			{
			  sless = 1;
			  sright = 1;
			  sleft = 1;
			  slarg = 1;
			  return 1;
			}

		  // This call stores the margins that the hyper() calls below reuse.
		  prob = hyper0(n11, n1_, n_1, n);
		  sleft = 0;

		  p = hyper(min);
		  i = min + 1;

		  // Walks up from min, adding tables less probable than the observed one. The 1e-8
		  // relative tolerance treats near-equal probabilities as equal.
		  while (p<0.99999999 * prob)
		  {
			sleft = sleft + p;
			p = hyper(i);
			i = i + 1;
		  }
		  i = i - 1;

		  // A stopping table within tolerance of prob counts toward the tail.
		  if (p<1.00000001 * prob)
		  {
			sleft = sleft + p;
		  }
			else
		  {
			i = i - 1;
		  }

		  sright = 0;
		  p = hyper(max);
		  j = max - 1;

		  // The same walk, downward from max.
		  while (p < 0.99999999 * prob)
		  {
			sright = sright + p;
			p = hyper(j);
			j = j - 1;
		  }
		  j = j + 1;
		  if (p < 1.00000001 * prob)
		  {
			sright = sright + p;
		  }
		   else
		  {
			j = j + 1;
		  } 

		  // Whichever walk stopped closer to n11 decides which tail is the lower one.
		  if (Math.abs(i - n11) < Math.abs(j - n11))
		  {
			sless = sleft;
			slarg = 1 - sleft + prob;
		  }
			else
		  {
			sless = 1 - sright + prob;
			slarg = sright;
		  }

		  // note us using the "prob" as returned value
		  return prob;
		}

		// exact22
		// FOR CONTINGENCY TABLES (this just adapts things in exact())
		// returns the two-sided p-value

		private static double exact22(int n11, int n12, int n21, int n22)
		{
			// negative cell counts are taken as their absolute values

			double nCol1 = n11;
			double nCol2 = n12;
			double nRow1 = n21;
			double nRow2 = n22;

			if( nCol1 < 0) {
			   nCol1 = nCol1 * (-1);
			}
			if( nCol2 < 0) {
				nCol2 = nCol2 * (-1);
			}
			if( nRow1 < 0) {
				nRow1 = nRow1 * (-1);
			} 
			if( nRow2 < 0) {
				nRow2 = nRow2 * (-1);
			} 

			// With the arguments from SAGE__FisherExact: n1_ = x+y, n_1 = M, n = M+N. For x=1,
			// y=3, M=10, N=10 that gives 4, 10 and 20.
			double n1_ = nCol1 + nCol2;
			double n_1 = nCol1 + nRow1;
			double n   = nCol1 + nCol2 + nRow1 + nRow2;

			// The return value is not used. The p-value comes from sleft and sright, set as side
			// effects.
			exact(nCol1, n1_, n_1, n);

			// this adds the left-sided area, then the right-sided area,
			// capped at 1

			return ( (sleft+sright)>1) ? 1 : (sleft+sright);
		}

		private static double SAGE__FisherExact(int x, int y, int M, int N)
		{
			// The cells are x, y, M-x and N-y. A count above its library size gives a negative
			// cell, which exact22 turns positive.
			double foo = exact22(x, y, M-x, N-y);
			return foo;
		}


/*************/
/** M A I N **/
/*************/

		private static String findArgument(String arg, String args[])
		{
			// Scans from the end, so the last occurrence of a flag wins. A flag with nothing after
			// it gives null, and main then treats the value as missing.
			for (int i = args.length-1; i >= 0; i--)
			{
				if (args[i].equals("-"+arg))
				{
					if (args.length > i+1)
					{
						return args[i+1];
					}
					return null;
				}
			}
			return null;
		}

		private static boolean hasArgument(String arg, String args[])
		{
			for (int i = 0; i < args.length; i++)
			{
				if (args[i].equals("-"+arg)) { return true; }
			}
			return false;
		}

		private static void printInstructions()
		{
			System.out.println("sagespace.Statistics");
			System.out.println("--------------------");
			System.out.println("ver. $Revision: 1.2 $");
			System.out.println("");
			System.out.println(" -x [number observations library 1]");
			System.out.println(" -y [number observations library 2]");
			System.out.println(" -M [number tags in library 1]");
			System.out.println(" -N [number tags in library 2]");
			System.out.println("");
			System.out.println(" -chi (Calculate Chi-Square Value)");
			System.out.println(" -g   (Calculate G-Test Value)");
			System.out.println(" -f   (Calculate Fisher Exact Text Value)");
			System.out.println(" -ac  (Calculate Audic and Claverie Value)");
			System.out.println(" -all (Calculate using all of above tests)");
		}

		public static void main(String args[])
		{
			String str_x = findArgument("x",args);
			String str_y = findArgument("y",args);
			String str_M = findArgument("M",args);
			String str_N = findArgument("N",args);

			// If any of the four values is missing, usage is printed and no test runs.
			if (str_x == null || str_y == null || str_M == null || str_N == null)
			{
				printInstructions();
				return;
			}
			
			// A non-integer value throws NumberFormatException here, outside the try below.
			int x = Integer.parseInt(str_x);
			int y = Integer.parseInt(str_y);
			int M = Integer.parseInt(str_M);
			int N = Integer.parseInt(str_N);
			boolean hasAll = hasArgument("all",args);

			try
			{
				// Flags combine freely. -all runs all four tests in this fixed order.
				if (hasArgument("chi",args) || hasAll)
				{
					System.out.println("Chi Square\t"+SAGE__ChiSquare(x,y,M,N));
				}
				if (hasArgument("g",args) || hasAll)
				{
					System.out.println("G Test\t"+SAGE__GTest(x,y,M,N));
				}
				if (hasArgument("f",args) || hasAll)
				{
					System.out.println("Fisher Exact\t"+SAGE__FisherExact(x,y,M,N));
				}
				if (hasArgument("ac",args) || hasAll)
				{
					System.out.println("Audic-Claverie\t"+SAGE__Audic_and_Claverie(x,y,M,N));
				}
			}
			catch (Exception ex)
			{
				// A failure, such as non-convergence, is printed, and the tests after it in the
				// block do not run.
				ex.printStackTrace();
			}
		}
	}
