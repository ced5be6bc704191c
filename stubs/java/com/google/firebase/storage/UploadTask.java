// Stand-in for Firebase Storage's UploadTask (stubs/).
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {
    public static class TaskSnapshot {
    }

    UploadTask(TaskSnapshot snapshot, Exception exception) {
        super(snapshot, exception);
    }
}
