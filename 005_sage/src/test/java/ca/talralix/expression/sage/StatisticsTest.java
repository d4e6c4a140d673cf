/*
 * Checks calculateAlpha against fixed p-values for one pair of counts under each of the four test
 * ids, and checks getStatisticID's name lookup; values are compared to within 1e-6.
 */
package ca.talralix.expression.sage;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class StatisticsTest {
	@Test
	void calculateAlphaForTheFourTests() {
		// Three tags in 50000 against fifteen in 60000; only the test id changes across these four
		// lines.
		assertEquals(0.0141635, Statistics.calculateAlpha(3, 15, 50000, 60000, Statistics.CHISQUARE), 1e-6);
		assertEquals(0.0096651, Statistics.calculateAlpha(3, 15, 50000, 60000, Statistics.GTEST), 1e-6);
		assertEquals(0.0163382, Statistics.calculateAlpha(3, 15, 50000, 60000, Statistics.FISHEREXACT), 1e-6);
		assertEquals(0.0217178, Statistics.calculateAlpha(3, 15, 50000, 60000, Statistics.AUDICCLAVERIE), 1e-6);
		// equal proportions are no evidence of a difference
		assertTrue(Statistics.calculateAlpha(10, 10, 50000, 50000, Statistics.FISHEREXACT) > 0.5);
		assertEquals(1.0, Statistics.calculateAlpha(10, 10, 50000, 50000, Statistics.AUDICCLAVERIE), 1e-6);
	}

	@Test
	void testNamesMapToIds() {
		assertEquals(Statistics.CHISQUARE, Statistics.getStatisticID("Chi Square"));
		assertEquals(Statistics.GTEST, Statistics.getStatisticID("G-Test"));
		assertEquals(Statistics.FISHEREXACT, Statistics.getStatisticID("Fisher Exact"));
		assertEquals(Statistics.AUDICCLAVERIE, Statistics.getStatisticID("Audic-Claverie"));
		// Names are matched case sensitively, so the lowercase name is refused.
		assertThrows(IllegalArgumentException.class, () -> Statistics.getStatisticID("chi square"));
		// An id other than the four constants is refused by calculateAlpha too.
		assertThrows(IllegalArgumentException.class, () -> Statistics.calculateAlpha(1, 2, 10, 10, 99));
	}
}
