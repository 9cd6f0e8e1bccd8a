/*
 * Holds one process-wide Otto event bus that every caller of getBus shares.
 */
package com.share.MomLove.tools;

import com.squareup.otto.Bus;

public class BusProvider {

  private static final Bus bus = new Bus();

  public static Bus getBus() {
    return bus;
  }
}
