/* Stand-in for the TopOn ad SDK's download confirmation info; the stand-in never asks for one. */
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
