package de.zenvimex.logistics.habbl.work.enums;

public enum Theme
{
	habbl,
	hellmann,
	helwo,
	gel,
	gelxx,
	hgei,
	livej;

	/**
	 * Maps a theme name to its theme; aliases share one theme, unknown names fall back to the default theme.
	 */
	public static Theme getFromString(String input)
	{
		if (Theme.habbl.toString().equals(input))
		{
			return Theme.habbl;
		}
		if (Theme.hellmann.toString().equals(input) || Theme.helwo.toString().equals(input))
		{
			return Theme.helwo;
		}
		if (Theme.gel.toString().equals(input) || Theme.gelxx.toString().equals(input))
		{
			return Theme.gel;
		}
		if (Theme.hgei.toString().equals(input))
		{
			return Theme.hgei;
		}
		if (Theme.livej.toString().equals(input))
		{
			return Theme.livej;
		}
		return Theme.habbl;
	}
}
