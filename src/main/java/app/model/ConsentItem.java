package app.model;

import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parcelable so items can travel through Bundles between screens.
 */
public interface ConsentItem extends Parcelable {
  @NotNull
  String getId();
  
  @NotNull
  String getName();
  
  /**
   * The legal description may be absent; the other fields are always present.
   */
  @Nullable
  String getDescriptionLegal();
  
  @NotNull
  String getTranslationKeyPrefix();
}
