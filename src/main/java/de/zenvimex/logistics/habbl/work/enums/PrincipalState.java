/*
 * Account states, each stored as an int code: 0 not activated, 1 active, 255 deleted.
 */
package de.zenvimex.logistics.habbl.work.enums;

public enum PrincipalState
{
	NotActivated(0),
	Active(1),
	Deleted(255);

	private final int type;

	PrincipalState(int type)
	{
		this.type = type;
	}

	/**
	 * Linear search over the values; any unmatched code, e.g. 2, yields NotActivated instead of an
	 * error.
	 */
	public static PrincipalState fromInt(int type)
	{
		for (PrincipalState _PrincipalState : PrincipalState.values())
		{
			if (_PrincipalState.getInt() == type)
			{
				return _PrincipalState;
			}
		}
		return NotActivated;
	}

	public int getInt()
	{
		return type;
	}
}
