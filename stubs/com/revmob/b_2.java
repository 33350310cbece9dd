// Stand-in for the RevMob ad SDK's ad listener interface.
package com.revmob;

public interface b_2 {

    /** Called when an ad fails, with the reason. */
    void b(String message);
}
