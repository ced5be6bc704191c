// Stand-in for Firebase Storage's StorageReference (stubs/): reading a path never written fails
// with ERROR_OBJECT_NOT_FOUND.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class StorageReference {
    private static final Map<String, byte[]> sObjects = new HashMap<>();

    private final String mBucket;
    private final String mPath;

    StorageReference(String bucket, String path) {
        mBucket = bucket;
        mPath = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(mBucket, mPath.isEmpty() ? pathString : mPath + "/" + pathString);
    }

    public UploadTask putBytes(byte[] bytes) {
        sObjects.put(mBucket + "/" + mPath, bytes.clone());
        return new UploadTask(new UploadTask.TaskSnapshot(), null);
    }

    /**
     * maxDownloadSizeBytes is ignored; the real call fails when the object is larger.
     */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        byte[] bytes = sObjects.get(mBucket + "/" + mPath);
        if (bytes == null) {
            return new Task<>(null, new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist"));
        }
        return new Task<>(bytes.clone(), null);
    }
}
