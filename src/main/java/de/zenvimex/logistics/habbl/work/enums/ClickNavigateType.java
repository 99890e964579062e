/*
 * Enumerates click-navigation outcomes, each pairing whether navigation is allowed with whether
 * the target opens view-only.
 */
package de.zenvimex.logistics.habbl.work.enums;

public enum ClickNavigateType
{
    OK(true, false),
    DENIED(false, false),
    JUSTVIEW(true, true);

    private final boolean canNavigate;
    private final boolean viewOnly;

    ClickNavigateType(boolean canNavigate, boolean viewOnly)
    {
        this.canNavigate = canNavigate;
        this.viewOnly = viewOnly;
    }
}
