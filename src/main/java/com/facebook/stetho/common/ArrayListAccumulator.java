/*
 * Accumulator that stores each item by appending it to this list.
 */
package com.facebook.stetho.common;

import java.util.ArrayList;

public final class ArrayListAccumulator<E> extends ArrayList<E> implements Accumulator<E> {
  @Override
  public void store(E item) {
    add(item);
  }
}
