/*
 * Creates the generated binding for layout activity_2_main from an inflated root view whose tag
 * must equal layout/activity_2_main_0, and reports the base-adapters mapper through a(). b fills a
 * six-slot array from the view tree, passes the slots to ActivityMainBinding and marks it dirty
 * before its first O() call.
 */
package text.transcription.audio.transcribe;

import T1.a_2;
import T1.d_2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import mc.ActivityMainBinding;

public class DataBinderMapperImpl extends a_2 {
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  /**
   * Maps layout resource ids to the case numbers used in the switches. SparseIntArray.get returns
   * 0 for an absent id, which the > 0 checks treat as no match.
   */
  public static final SparseIntArray layoutIdToType = new SparseIntArray(1);

  static {
    layoutIdToType.put(R.layout.activity_2_main, LAYOUT_ACTIVITYMAIN);
  }

  @Override
  public final List a() {
    ArrayList result = new ArrayList(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final d_2 b(View view) {
    // The lookup always uses activity_2_main's id, so with the static entry it yields 1 and the
    // case below runs for any view passed in.
    int localizedLayoutId = layoutIdToType.get(R.layout.activity_2_main);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // Any other tag on a view that reaches here raises IllegalArgumentException rather than
          // returning null.
          if("layout/activity_2_main_0".equals(tag)) {
            Object[] bindings = new Object[6];
            // Slot indices follow viewsWithIds, and the cast order below must match them or the
            // wrong view lands in a field.
            d_2.N(view, bindings, ActivityMainBinding.viewsWithIds, true);
            ActivityMainBinding binding = new ActivityMainBinding(view,
                (BottomNavigationView) bindings[4],
                (CoordinatorLayout) bindings[0],
                (ConstraintLayout) bindings[1],
                (FloatingActionButton) bindings[5],
                (FragmentContainerView) bindings[3],
                (FrameLayout) bindings[2]);
            binding.dirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            view.setTag(2131361976, binding);
            synchronized (binding) {
              binding.dirtyFlags = 1L;
            }
            binding.O();
            return binding;
          }
          throw new IllegalArgumentException("The tag for activity_2_main is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final d_2 c(View[] views) {
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToType.get(R.layout.activity_2_main);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a non-empty array with a tagged first view returns null, while
      // an untagged first view throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }
}
