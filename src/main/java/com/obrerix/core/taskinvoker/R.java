package com.obrerix.core.taskinvoker;

public final class R {
  private R() {}
}
