/*
 * Converts by counting days. The given Gregorian date and the anchor both become day numbers, and
 * their difference is walked through whole Persian years, then whole months, leaving the day. The
 * results are fixed in final fields, and getMonthName uses the month to index a twelve-name table.
 */
package ir.vellador;

/**
 * Immutable Solar Hijri (Jalali) date, converted at construction from a Gregorian year, month (1-12) and day.
 */
public class PersianDate {
    private static final String[] MONTH_NAMES = {
            "\u0641\u0631\u0648\u0631\u062f\u06cc\u0646", "\u0627\u0631\u062f\u06cc\u0628\u0647\u0634\u062a",
            "\u062e\u0631\u062f\u0627\u062f", "\u062a\u06cc\u0631", "\u0645\u0631\u062f\u0627\u062f",
            "\u0634\u0647\u0631\u06cc\u0648\u0631", "\u0645\u0647\u0631", "\u0622\u0628\u0627\u0646",
            "\u0622\u0630\u0631", "\u062f\u06cc", "\u0628\u0647\u0645\u0646", "\u0627\u0633\u0641\u0646\u062f"
    };

    private final int year;
    private final int month;
    private final int day;

    public PersianDate(int year, int month, int day) {
        // Days counted from 1 Farvardin 1403, which fell on 20 March 2024.
        int days = daysFromCivil(year, month, day) - daysFromCivil(2024, 3, 20);
        int persianYear = 1403;
        // A date before the anchor gives a negative count, which is fixed by stepping back whole
        // years; e.g. 19 March 2024 gives -1 + 365 = 364 in 1402, which is 29 Esfand.
        while (days < 0) {
            persianYear--;
            days += yearLength(persianYear);
        }
        while (days >= yearLength(persianYear)) {
            days -= yearLength(persianYear);
            persianYear++;
        }
        int persianMonth = 1;
        // Month lengths sum to the year length, so this loop ends by month 12 and the name index
        // stays in 0-11; e.g. 20 March 2025 leaves 365 days in 1403, months 1-11 take 336, and the
        // result is 30 Esfand.
        while (days >= monthLength(persianYear, persianMonth)) {
            days -= monthLength(persianYear, persianMonth);
            persianMonth++;
        }
        this.year = persianYear;
        this.month = persianMonth;
        this.day = days + 1;
    }

    // Days since 1 January 1970 in the proleptic Gregorian calendar.
    private static int daysFromCivil(int year, int month, int day) {
        if (month <= 2) {
            year--;
        }
        int era = (year >= 0 ? year : year - 399) / 400;
        int yearOfEra = year - era * 400;
        // Counting from March puts the leap day last in the shifted year; (153*m+2)/5 gives the
        // days before shifted month m, e.g. 0 for March and 31 for April.
        int dayOfYear = (153 * (month > 2 ? month - 3 : month + 9) + 2) / 5 + day - 1;
        int dayOfEra = yearOfEra * 365 + yearOfEra / 4 - yearOfEra / 100 + dayOfYear;
        // For 1 January 1970: era 4, yearOfEra 369, dayOfYear 306 and dayOfEra 135080, so 584388 +
        // 135080 - 719468 = 0.
        return era * 146097 + dayOfEra - 719468;
    }

    // The 33-year rule: eight leap years in every 33, matching the observed calendar for current dates.
    private static boolean isLeap(int persianYear) {
        // Adding 33 keeps the remainder in 0-32 for negative years; e.g. 1403 gives 7 and is leap,
        // while 1404 gives 32 and is not.
        return ((25 * persianYear + 11) % 33 + 33) % 33 < 8;
    }

    private static int yearLength(int persianYear) {
        return isLeap(persianYear) ? 366 : 365;
    }

    // Farvardin to Shahrivar have 31 days, Mehr to Bahman 30, and Esfand 29, or 30 in a leap year.
    private static int monthLength(int persianYear, int persianMonth) {
        if (persianMonth <= 6) {
            return 31;
        }
        if (persianMonth <= 11) {
            return 30;
        }
        return isLeap(persianYear) ? 30 : 29;
    }

    public int getDay() {
        return day;
    }

    public String getMonthName() {
        return MONTH_NAMES[month - 1];
    }

    public int getYear() {
        return year;
    }
}
