package de.zenvimex.logistics.habbl.work;

public abstract class BuildConfig {
  public static final Boolean FLAG_FALSE = Boolean.FALSE;
  public static final Boolean FLAG_TRUE = Boolean.TRUE;
  public static final Boolean FLAG_DEFAULT = FLAG_FALSE;
  public static final Boolean DEBUG_MODE = FLAG_FALSE;
  public static final Boolean IS_DEBUG = FLAG_FALSE;
}
