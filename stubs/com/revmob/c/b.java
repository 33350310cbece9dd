// Stand-in for the RevMob ad SDK's download listener interface, which q implements.
package com.revmob.c;

public interface b {

    /** Called once the download has ended, with the path it was saved to. */
    void a(String savedTo);
}
