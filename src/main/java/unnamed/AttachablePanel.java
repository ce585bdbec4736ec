/*
 * Base for a panel that places its own view inside the parent ViewGroup given at construction.
 * attachToParentView and removeFromParentView set the attached flag and pass that parent to the
 * subclass hooks. The same hooks also receive volume, time and pointer inside/outside events.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class AttachablePanel
{
  ViewGroup mParent;
  boolean mIsAttach = false;

  public AttachablePanel(ViewGroup parent){
    this.mParent = parent;
  }

  public abstract View getContentView(Context context);

  public abstract void onAttach(ViewGroup parent);

  public abstract void onRemove(ViewGroup parent);

  public void attachToParentView(){
    this.mIsAttach = true;
    onAttach(this.mParent);
  }

  public void removeFromParentView(){
    this.mIsAttach = false;
    onRemove(this.mParent);
  }

  public abstract void onVolumeChanged(int volume);

  public abstract void onTimeChanged(long time);

  public void post(Runnable r){
    // With a null parent the runnable is dropped.
    if (this.mParent != null)
      this.mParent.post(r);
  }

  public boolean isAttach(){
    return this.mIsAttach;
  }

  public abstract void onMoveInSide();

  public abstract void onMoveOutSide();
}
