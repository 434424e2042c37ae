// Stand-in for the app store's purchase service (billing, not served by any registry). Nothing is
// ever bought here: the licence check and every purchase answer unpaid. Only test code may set
// the private field to paid.
package app.store;

import android.content.Context;

public class Store {

    private static boolean paid = false;

    /** Whether the full version has been bought. */
    public static boolean isPaid(Context context) {
        return paid;
    }

    /** Asks the store to buy the full version; answers whether it is now paid. */
    public static boolean buy(Context context) {
        return paid;
    }
}
