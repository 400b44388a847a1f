// Stand-in for the Facebook Login SDK (com.facebook), by the project's rules a plain stand-in:
// nobody is logged in, and every login answers "cancelled".
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        private Factory() { }

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
