/*
 * Outcome for one pet hit: whether it is shared, and each side's damage.
 */
package com.meldemex.betterpetshealth.transfer;

public record TransferDecision(boolean shouldTransfer, double petDamage, double playerDamage) {
	public static TransferDecision no() {
		return new TransferDecision(false, 0.0, 0.0);
	}
}
