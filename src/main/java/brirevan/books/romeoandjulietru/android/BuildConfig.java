package brirevan.books.romeoandjulietru.android;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
