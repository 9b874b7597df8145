/*
 * Declares a date with abstract accessors for year, month and day, month names, week and day
 * positions, rolling and a leap-year test; subclasses supply all of these, and only setDate is
 * implemented here.
 */
package com.lanmedor.sdk.hybrid.util.models;

public abstract class AbstractDate {

    abstract public int getYear();

    abstract public void setYear(int year);

    abstract public int getMonth();

    abstract public void setMonth(int month);

    abstract public String getMonthName();
    abstract public String[] getMonthsList();

    abstract public int getDayOfMonth();

    abstract public void setDayOfMonth(int dayOfMonth);

    /**
     * Applies the three values through the abstract setters in the order year, month, day, so a
     * subclass setter for the day already sees the new year and month when it runs.
     */
    public void setDate(int years, int months, int dayOfMonth) {
        setYear(years);
        setMonth(months);
        setDayOfMonth(dayOfMonth);
    }

    abstract public int getDayOfWeek();

    abstract public int getDayOfYear();

    abstract public int getWeekOfYear();

    abstract public int getWeekOfMonth();

    abstract public void rollDay(int value, boolean goLast);

    abstract public void rollMonth(int value, boolean goLast);

    abstract public void rollYear(int value, boolean goLast);

    abstract public boolean isLeapYear();

    abstract public String getEvent();
}
