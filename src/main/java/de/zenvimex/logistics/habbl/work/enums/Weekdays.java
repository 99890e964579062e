/*
 * Maps day numbers 1 (Monday) to 7 (Sunday), plus 0 as NoDay, to localized string resources used
 * as display labels.
 */
package de.zenvimex.logistics.habbl.work.enums;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.helper.App;

public enum Weekdays
{
    NoDay(0, R.string.string_txt_day),
    Monday(1, R.string.txt_monday),
    Tuesday(2, R.string.txt_tuesday),
    Wednesday(3, R.string.txt_wednesday),
    Thursday(4, R.string.txt_thursday),
    Friday(5, R.string.txt_friday),
    Saturday(6, R.string.txt_saturday),
    Sunday(7, R.string.txt_sunday);

    private final int value;
    private final int labelResId;

    Weekdays(int value, int labelResId)
    {
        this.value = value;
        this.labelResId = labelResId;
    }

    /**
     * Unknown numbers, e.g. 8 or -1, fall back to NoDay rather than throwing.
     */
    public static Weekdays fromValue(int aValue)
    {
        for (Weekdays _Weekdays : Weekdays.values())
        {
            if (_Weekdays.getValue() == aValue)
            {
                return _Weekdays;
            }
        }
        return NoDay;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Returns the localized label looked up through the App instance's resources, so it needs that
     * instance to exist. Use name() or getValue() where a stable identifier is needed, since this
     * text changes with the locale.
     */
    @Override
    public String toString()
    {
        return App.getInstance().getResources().getString(labelResId);
    }
}
