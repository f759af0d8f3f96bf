// Stand-in for Google Play services tasks: told when a Task has finished, with or without success.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {

    void onComplete(Task<T> task);
}
