package com.meldemex.betterpetshealth.transfer;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Simple sliding-window limiter for "damage per second".
 *
 * We maintain a 1-second window backed by a deque of (timestamp, amount).
 */
public final class DamageRateLimiter {
	private static final class Sample {
		final long timeMs;
		final double amount;

		Sample(long timeMs, double amount) {
			this.timeMs = timeMs;
			this.amount = amount;
		}
	}

	private final Deque<Sample> samples = new ArrayDeque<>();
	/**
	 * Always the total of the amounts in samples, so apply need not re-sum the deque.
	 */
	private double sum = 0.0;

	/**
	 * Attempts to consume up to {@code amount} for the current second-window.
	 * Returns the allowed amount (may be less than requested).
	 */
	public double apply(long nowMs, double amount, double maxPerSecond) {
		// Negative disables limiting; zero blocks all damage.
		if (maxPerSecond < 0.0) {
			return amount;
		}

		trim(nowMs);

		double available = maxPerSecond - sum;
		if (available <= 0.0) {
			return 0.0;
		}

		// Example: limit 10 with 7 used in the window and 5 requested allows and records 3.
		double applied = Math.min(amount, available);
		if (applied > 0.0) {
			samples.addLast(new Sample(nowMs, applied));
			sum += applied;
		}
		return applied;
	}

	public void trim(long nowMs) {
		long cutoff = nowMs - 1000L;
		// Samples older than one second are dropped; one exactly 1000 ms old still counts.
		while (!samples.isEmpty() && samples.peekFirst().timeMs < cutoff) {
			Sample s = samples.removeFirst();
			sum -= s.amount;
		}
		// Keeps floating-point drift from pushing the sum below zero.
		if (sum < 0.0) {
			sum = 0.0;
		}
	}
}
