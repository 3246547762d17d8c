/*
 * Holds a weekday mask in which bit 0 is Monday and bit 6 is Sunday. It turns the mask into a
 * readable list of days, or into the number of days until the next selected day.
 */
package com.torronix.alarm;

import android.content.Context;

import com.torronix.R;

import java.util.Calendar;

public final class RepeatMask {
    int mask;

    public RepeatMask() {
        this(0);
    }

    public RepeatMask(int mask) {
        this.mask = mask;
    }

    public final String describeDays(Context ctx) {
        // 0 and 127, which has all seven bits set, get fixed texts before any counting.
        if (this.mask == 0) {
            return "未曾设置";
        }
        if (this.mask == 127) {
            return "每天";
        }
        int count = 0;
        // Counts the set bits; more than one day selects the short day names. Example: mask 5
        // (Monday and Wednesday) counts 2 and prints two short names joined by the separator.
        for (int dm = this.mask; dm > 0; dm >>= 1) {
            if ((dm & 1) == 1) {
                count++;
            }
        }
        int resId = R.array.days_of_week;
        if (count > 1) {
            resId = R.array.days_of_week_short;
        }
        CharSequence[] daysOfWeekStr = ctx.getResources().getTextArray(resId);
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if ((this.mask & (1 << i)) != 0) {
                ret.append(daysOfWeekStr[i]);
                count--;
                if (count > 0) {
                    ret.append("、 ");
                }
            }
        }
        return ret.toString();
    }

    public final int nextDayOffset(Calendar from) {
        if (this.mask == 0) {
            // -1 means no day is selected.
            return -1;
        }
        // day index with Monday as 0
        int day = (from.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int i = 0;
        while (i < 7) {
            // Example: for a Friday the day index is 4; with mask 1 (Monday only) the loop first
            // matches at i = 3, since (4 + 3) % 7 = 0, so it returns 3. A return of 0 means today
            // matches.
            if (((1 << ((day + i) % 7)) & this.mask) > 0) {
                return i;
            }
            i++;
        }
        // Reached only when the mask is nonzero but bits 0 to 6 are all clear, and then 7 is
        // returned.
        return i;
    }
}
