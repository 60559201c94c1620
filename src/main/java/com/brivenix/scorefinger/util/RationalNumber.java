package com.brivenix.scorefinger.util;

/**
 * A fraction kept as it was given, e.g. innings pitched as outs over outs per inning: 20/3 is
 * 6 2/3. A denominator of 0 stands for nothing yet and counts as 0.
 */
public class RationalNumber {
    private int numerator;
    private int denominator;

    public RationalNumber(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /**
     * Adds in place. Fractions over the same denominator keep it, so 5/3 + 4/3 is 9/3; a
     * fraction over 0 takes the other's denominator.
     */
    public void add(RationalNumber other) {
        // Adding a fraction over 0 leaves this one as it is.
        if (other.denominator == 0) {
            return;
        }
        if (denominator == 0) {
            numerator = other.numerator;
            denominator = other.denominator;
        } else if (denominator == other.denominator) {
            numerator += other.numerator;
        } else {
            // Unlike denominators multiply and are never reduced: 1/2 + 1/3 gives 5/6, and 2/4 +
            // 1/2 gives 8/8.
            numerator = numerator * other.denominator + other.numerator * denominator;
            denominator = denominator * other.denominator;
        }
    }

    public float getFraction() {
        return denominator == 0 ? 0f : (float) numerator / denominator;
    }

    public int getComplexWholeNumber() {
        return denominator == 0 ? 0 : numerator / denominator;
    }

    public int getComplexNumerator() {
        // Outs past the whole innings: 20/3 gives 2 here and 6 from getComplexWholeNumber.
        return denominator == 0 ? 0 : numerator % denominator;
    }

    /**
     * Returned as stored, so 0 until something has been added.
     */
    public int getComplexDenominator() {
        return denominator;
    }
}
