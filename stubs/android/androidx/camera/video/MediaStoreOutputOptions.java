// Stand-in for androidx.camera:camera-video (not served; a camera device): where a recording goes, a
// MediaStore collection and the content values of its entry.
package androidx.camera.video;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

public final class MediaStoreOutputOptions {
  final ContentResolver contentResolver;
  final Uri collectionUri;
  final ContentValues contentValues;

  private MediaStoreOutputOptions(ContentResolver resolver, Uri collection, ContentValues values) {
    contentResolver = resolver;
    collectionUri = collection;
    contentValues = values;
  }

  public static final class Builder {
    private final ContentResolver contentResolver;
    private final Uri collectionUri;
    private ContentValues contentValues = new ContentValues();

    public Builder(ContentResolver contentResolver, Uri collectionUri) {
      this.contentResolver = contentResolver;
      this.collectionUri = collectionUri;
    }

    public Builder setContentValues(ContentValues values) {
      contentValues = values;
      return this;
    }

    public MediaStoreOutputOptions build() {
      return new MediaStoreOutputOptions(contentResolver, collectionUri, contentValues);
    }
  }
}
