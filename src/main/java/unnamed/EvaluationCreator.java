/*
 * Parcelable creator for Evaluation: createFromParcel builds an Evaluation from the Parcel, and
 * newArray returns an Evaluation array of the given length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Evaluation;

public final class EvaluationCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new Evaluation(paramParcel, null);
  }

  public final Object[] newArray(int paramInt)
  {
    return new Evaluation[paramInt];
  }
}
