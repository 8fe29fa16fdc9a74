/*
 * Ways a hit on a pet is shared with its owner.
 */
package com.meldemex.betterpetshealth.config;

public enum TransferMode {
	TRANSFER_ONLY,
	DUPLICATE,
	SPLIT
}
