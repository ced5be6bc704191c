// Stand-in for Firebase Storage (stubs/): a small working replacement that keeps the bytes of
// each bucket and path for the run.
package com.google.firebase.storage;

public class FirebaseStorage {
    private final String mBucket;

    private FirebaseStorage(String bucket) {
        mBucket = bucket;
    }

    public static FirebaseStorage getInstance(String bucket) {
        return new FirebaseStorage(bucket);
    }

    public StorageReference getReference() {
        return new StorageReference(mBucket, "");
    }
}
