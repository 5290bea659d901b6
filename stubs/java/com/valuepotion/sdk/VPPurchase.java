/* Stand-in for the ValuePotion SDK: a purchase an ad asks for. */
package com.valuepotion.sdk;

public class VPPurchase {
}
