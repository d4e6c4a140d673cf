/*
 * Checks that tag2int codes tags of up to ten bases as base-4 numbers, that int2tag reverses it,
 * and that bad tags throw.
 */
package ca.talralix.expression.sage;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class TagCodeTest {
	@Test
	void tagsCodeAndDecode() {
		assertEquals(0, TagCode.tag2int("AAAAAAAAAA"));
		// The first letter weighs most: t=3 times 4^9, g=2 times 4^8, c=1; lowercase is accepted.
		assertEquals(3 * 262144 + 2 * 65536 + 1, TagCode.tag2int("tgaaaaaaac"));
		assertEquals("GATTACAGGT", TagCode.int2tag(TagCode.tag2int("GATTACAGGT")));
		// a shorter tag codes as its own base-4 value
		assertEquals(1, TagCode.tag2int("C"));
		assertEquals("GATTACA", TagCode.int2tag(TagCode.tag2int("GATTACA")));
	}

	@Test
	void badTagsAreRefused() {
		assertThrows(RuntimeException.class, () -> TagCode.tag2int("ACGN"));
		assertThrows(RuntimeException.class, () -> TagCode.tag2int("ACGTACGTACG"));
	}
}
