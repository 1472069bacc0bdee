package telrelix.ltfee.ads.utils;

public class Cts {
	/**
	 * Whether the channels write their logs.
	 */
	public static boolean outlog = false;
}
