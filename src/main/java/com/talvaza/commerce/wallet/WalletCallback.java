/*
 * Declares no methods; AddMoneyPopup's constructor takes one as an argument.
 */
package com.talvaza.commerce.wallet;

public interface WalletCallback {
}
