/* Stand-in for the ValuePotion SDK: a reward an ad gives. */
package com.valuepotion.sdk;

public class VPReward {
}
