/*
 * Principal kinds stored as int codes, 10 for a user and 20 for a company.
 */
package de.zenvimex.logistics.habbl.work.enums;

public enum PrincipalType
{
	User(10),
	Company(20);

	private final int value;

	PrincipalType(int value)
	{
		this.value = value;
	}

	/**
	 * Unlike PrincipalState.fromInt there is no fallback: an unknown code such as 30 throws
	 * IllegalArgumentException.
	 */
	public static PrincipalType fromValue(int aValue)
	{
		for (PrincipalType _PrincipalType : PrincipalType.values())
		{
			if (_PrincipalType.getValue() == aValue)
			{
				return _PrincipalType;
			}
		}
		throw new IllegalArgumentException(aValue + " is no valid PrincipalType enum value");

	}

	public int getValue()
	{
		return value;
	}
}
