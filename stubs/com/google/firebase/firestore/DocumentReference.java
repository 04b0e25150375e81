/* Stand-in for Firestore's DocumentReference: see FirebaseFirestore. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {
  private final String collectionPath;
  private final String id;

  DocumentReference(String collectionPath, String id) {
    this.collectionPath = collectionPath;
    this.id = id;
  }

  /** The document, which does not exist when it is missing; fails when the file can't be read. */
  public Task<DocumentSnapshot> get() {
    try {
      // Already complete when returned, unlike Firestore's asynchronous get.
      return Tasks.forResult(new DocumentSnapshot(FirebaseFirestore.read(collectionPath).get(id)));
    } catch (Exception e) {
      return Tasks.forException(e);
    }
  }
}
