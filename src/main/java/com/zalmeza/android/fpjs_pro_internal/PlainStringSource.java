/*
 * A BaseFetcher whose compute returns the string passed to its constructor, read through a private
 * getter, while the static counters shared by all instances are updated mod 128.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class PlainStringSource extends BaseFetcher<String> {
    private final String value;
    private static int callCount;
    private static int stepCounter = 1;


    public PlainStringSource(String input) {
        super(null);
        this.value = input;
    }

    private String getValue() {
        int i = stepCounter;
        int location = ((i + 65) % 128);

        callCount = location;
        int parity = location % 2;
        String current = this.value;
        if (parity != 0) {
            int crash = 91 / 0;
        }

        return current;
    }

    @Override
    public final String compute() {
        int i = stepCounter;
        int location = i + 87;

        callCount = location % 128;
        String result = this.getValue();
        int current = callCount;

        int doubled = (current | 25) << 1;
        int bend = current ^ 25;
        // (c | 25) << 1 minus c ^ 25 equals c + 25; after getValue sets callCount to 66 from
        // stepCounter 1, stepCounter becomes 91.
        stepCounter = (((doubled - bend) & 127)) % 128;
        return result;
    }
}
