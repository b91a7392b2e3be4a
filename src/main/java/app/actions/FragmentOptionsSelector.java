/*
 * Opens a per-row contextual menu for one of four list fragments, given the tapped view and that
 * row's position. Each branch first stores the position where later menu handling can read it,
 * then resets the activity's contextual menu and builds a fixed four-item action list. It then
 * asks MainActivity for a position worked out from the fragment's root layout, the tapped view and
 * the item count, and shows the menu there. Last, it installs a handler as saveCallback. The
 * handlers installed for the audio and project lists take only the chosen ActionItem in their
 * default branch, so the row must be recorded before the menu is shown.
 */
package app.actions;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.media.ActionItem;
import app.media.MediaAccessViewModel;
import app.media.ProjectListViewModel;
import com.pellania.musicjoiner.databinding.FragmentAudioListBinding;
import com.pellania.musicjoiner.databinding.FragmentSoundFilesBinding;
import com.pellania.fragments.MyAudiosFragment;
import com.pellania.fragments.MyProjectsFragment;
import com.pellania.fragments.RecordingsFragment;
import com.pellania.fragments.SoundFilesFragment;
import com.pellania.fragments.SoundFilesItemAction;
import com.pellania.musicjoiner.MainActivity;
import kotlin.Unit;
import kotlin.Triple;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import com.pellania.musicjoiner.R;

/**
 * A two-argument Kotlin function whose result is always Unit. The constructor's variant picks the
 * fragment kind, and the fragment passed in must match it, or the cast in that branch throws
 * ClassCastException.
 */
public final class FragmentOptionsSelector extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    // Selects which fragment's contextual menu this instance opens.
    public final int variant;
    public final MainBaseFragment fragment;

    public FragmentOptionsSelector(MainBaseFragment fragment, int variant) {
        // super(2) declares the arity, so invoke takes the view and the position.
        super(2);
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                View view = (View) obj;
                // The position arrives boxed as any Number and is narrowed with intValue.
                int intValue = ((Number) obj2).intValue();
                Intrinsics.checkNotNullParameter(view, "v");
                MyAudiosFragment myAudiosFragment = (MyAudiosFragment) this.fragment;
                MediaAccessViewModel mediaAccessViewModel = myAudiosFragment.viewModel;
                if (mediaAccessViewModel == null) {
                    // throwUninitializedProperty always throws, so the following throw null is
                    // never reached.
                    Intrinsics.throwUninitializedProperty("vm");
                    throw null;
                }
                // The MyAudios handler's menu branch works through viewModel.getCurrentSong(), so
                // currentIndex is set first.
                mediaAccessViewModel.currentIndex = intValue;
                myAudiosFragment.getMainActivity().setupContextualMenu();
                // Exactly four items are built in a fixed order. The nested ternary is read inside
                // out: i = 0 yields menuRename, 1 yields menuDelete, 2 yields menuShare and 3
                // yields menuDetails.
                ArrayList arrayList = new ArrayList<>(4);
                for (int i = 0; i < 4; i++) {
                    arrayList.add(i != 0
                            ? i != 1
                            ? i != 2 ? new ActionItem(R.id.menuDetails, R.drawable.ic_details, R.string.details)
                            : new ActionItem(R.id.menuShare, R.drawable.ic_share, R.string.share)
                            : new ActionItem(R.id.menuDelete, R.drawable.ic_close_track, R.string.delete)
                            : new ActionItem(R.id.menuRename, R.drawable.ic_edit, R.string.rename));
                }
                myAudiosFragment.getMainActivity().updateContextualMenu(arrayList);
                MainActivity mainActivity = myAudiosFragment.getMainActivity();
                FragmentAudioListBinding recordingsBinding = myAudiosFragment.binding;
                Intrinsics.checkNotNull(recordingsBinding);
                ConstraintLayout mainLayout = recordingsBinding.mainLayout;
                Intrinsics.checkNotNullExpressionValue(mainLayout, "mainLayout");
                // The returned Triple's three numbers are passed in the same order to
                // showContextualMenu. The item count passed here is always 4.
                Triple computeContextualPosition = mainActivity.computeContextualMenuPosition(mainLayout, view, arrayList.size());
                myAudiosFragment.getMainActivity().showContextualMenu(((Number) computeContextualPosition.getFirst()).intValue(), ((Number) computeContextualPosition.getSecond()).intValue(), ((Number) computeContextualPosition.getThird()).intValue());
                // Variant 5 reaches the default branch of MyAudiosFragmentHandler, which casts its
                // argument to ActionItem, hides the menu and acts on the current song.
                myAudiosFragment.getMainActivity().saveCallback = new MyAudiosFragmentHandler(myAudiosFragment, 5);
                return Unit.INSTANCE;
            }
            // Projects list: the same sequence, but the position is kept in the view model's
            // sortOrder field.
            case 1: {
                View view2 = (View) obj;
                int intValue2 = ((Number) obj2).intValue();
                Intrinsics.checkNotNullParameter(view2, "view");
                MyProjectsFragment myProjectsFragment = (MyProjectsFragment) this.fragment;
                ProjectListViewModel projectListViewModel = myProjectsFragment.vm;
                if (projectListViewModel == null) {
                    Intrinsics.throwUninitializedProperty("vm");
                    throw null;
                }
                // MyProjectsFragmentHandler's menu branch and MyProjectsFragmentAction variant 0
                // read sortOrder back as an index into the adapter's items. For example, a menu
                // opened on row 2 later acts on items.get(2).
                projectListViewModel.sortOrder = intValue2;
                myProjectsFragment.getMainActivity().setupContextualMenu();
                // Items in order: i = 0 open, 1 rename, 2 show_path, 3 delete. The literal ids are
                // the same values MyProjectsFragmentHandler compares against, so both places must
                // change together.
                ArrayList arrayList2 = new ArrayList<>(4);
                for (int i = 0; i < 4; i++) {
                    arrayList2.add(i != 0
                            ? i != 1
                            ? i != 2 ? new ActionItem(2131362055, R.drawable.ic_close_track, R.string.delete)
                            : new ActionItem(2131362063, R.drawable.ic_folder, R.string.show_path)
                            : new ActionItem(2131362062, R.drawable.ic_edit, R.string.rename)
                            : new ActionItem(2131362060, R.drawable.ic_open, R.string.open));
                }
                myProjectsFragment.getMainActivity().updateContextualMenu(arrayList2);
                MainActivity mainActivity2 = myProjectsFragment.getMainActivity();
                // Here binding is an ObjectTriple. Its first element is cast to the root
                // ConstraintLayout, and MyProjectsFragmentHandler casts its second element to the
                // empty-list TextView.
                ObjectTriple binding = myProjectsFragment.binding;
                Intrinsics.checkNotNull(binding);
                ConstraintLayout mainLayout2 = (ConstraintLayout) binding.first;
                Intrinsics.checkNotNullExpressionValue(mainLayout2, "mainLayout");
                Triple computeContextualPosition2 = mainActivity2.computeContextualMenuPosition(mainLayout2, view2, arrayList2.size());
                myProjectsFragment.getMainActivity().showContextualMenu(((Number) computeContextualPosition2.getFirst()).intValue(), ((Number) computeContextualPosition2.getSecond()).intValue(), ((Number) computeContextualPosition2.getThird()).intValue());
                // Variant 4 is the default branch of MyProjectsFragmentHandler, which dispatches
                // on the four literal ids built above.
                myProjectsFragment.getMainActivity().saveCallback = new MyProjectsFragmentHandler(myProjectsFragment, 4);
                return Unit.INSTANCE;
            }
            // Recordings list: the same items and the same currentIndex handling as the MyAudios
            // branch, but a different handler type.
            case 2: {
                View view3 = (View) obj;
                int intValue3 = ((Number) obj2).intValue();
                Intrinsics.checkNotNullParameter(view3, "v");
                RecordingsFragment recordingsFragment = (RecordingsFragment) this.fragment;
                MediaAccessViewModel mediaAccessViewModel2 = recordingsFragment.viewModel;
                if (mediaAccessViewModel2 == null) {
                    Intrinsics.throwUninitializedProperty("vm");
                    throw null;
                }
                mediaAccessViewModel2.currentIndex = intValue3;
                recordingsFragment.getMainActivity().setupContextualMenu();
                // Same four items in the same order as the MyAudios branch: rename, delete, share,
                // details.
                ArrayList arrayList3 = new ArrayList<>(4);
                for (int i = 0; i < 4; i++) {
                    arrayList3.add(i != 0
                            ? i != 1
                            ? i != 2 ? new ActionItem(R.id.menuDetails, R.drawable.ic_details, R.string.details)
                            : new ActionItem(R.id.menuShare, R.drawable.ic_share, R.string.share)
                            : new ActionItem(R.id.menuDelete, R.drawable.ic_close_track, R.string.delete)
                            : new ActionItem(R.id.menuRename, R.drawable.ic_edit, R.string.rename));
                }
                recordingsFragment.getMainActivity().updateContextualMenu(arrayList3);
                MainActivity mainActivity3 = recordingsFragment.getMainActivity();
                FragmentAudioListBinding recordingsBinding2 = recordingsFragment.binding;
                Intrinsics.checkNotNull(recordingsBinding2);
                ConstraintLayout mainLayout3 = recordingsBinding2.mainLayout;
                Intrinsics.checkNotNullExpressionValue(mainLayout3, "mainLayout");
                Triple computeContextualPosition3 = mainActivity3.computeContextualMenuPosition(mainLayout3, view3, arrayList3.size());
                recordingsFragment.getMainActivity().showContextualMenu(((Number) computeContextualPosition3.getFirst()).intValue(), ((Number) computeContextualPosition3.getSecond()).intValue(), ((Number) computeContextualPosition3.getThird()).intValue());
                // The recordings menu is answered by RecordingsActionLambda with variant 5, not by
                // MyAudiosFragmentHandler.
                recordingsFragment.getMainActivity().saveCallback = new RecordingsActionLambda(recordingsFragment, 5);
                return Unit.INSTANCE;
            }
            // Every variant other than 0, 1 and 2 lands here, so any such value opens the
            // sound-files menu.
            default: {
                View view4 = (View) obj;
                int intValue4 = ((Number) obj2).intValue();
                Intrinsics.checkNotNullParameter(view4, "v");
                SoundFilesFragment soundFilesFragment = (SoundFilesFragment) this.fragment;
                // Here the position is kept on the fragment itself as currentPosition, not in a
                // view model.
                soundFilesFragment.currentPosition = intValue4;
                soundFilesFragment.getMainActivity().setupContextualMenu();
                ArrayList arrayList4 = new ArrayList<>(4);
                for (int i = 0; i < 4; i++) {
                    // Items in order: i = 0 file_details, 1 move_up, 2 move_down, 3 delete, with
                    // literal ids in place of named ones.
                    arrayList4.add(i != 0
                            ? i != 1
                            ? i != 2 ? new ActionItem(2131362061, R.drawable.ic_delete, R.string.delete)
                            : new ActionItem(2131362058, R.drawable.ic_move_down, R.string.move_down)
                            : new ActionItem(2131362059, R.drawable.ic_move_up, R.string.move_up)
                            : new ActionItem(2131362057, R.drawable.ic_info, R.string.file_details));
                }
                soundFilesFragment.getMainActivity().updateContextualMenu(arrayList4);
                MainActivity mainActivity4 = soundFilesFragment.getMainActivity();
                FragmentSoundFilesBinding binding = soundFilesFragment.binding;
                Intrinsics.checkNotNull(binding);
                // The position here is worked out against the root CoordinatorLayout rather than a
                // ConstraintLayout.
                CoordinatorLayout root = binding.rootView;
                Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                Triple computeContextualPosition4 = mainActivity4.computeContextualMenuPosition(root, view4, arrayList4.size());
                soundFilesFragment.getMainActivity().showContextualMenu(((Number) computeContextualPosition4.getFirst()).intValue(), ((Number) computeContextualPosition4.getSecond()).intValue(), ((Number) computeContextualPosition4.getThird()).intValue());
                // SoundFilesItemAction with variant 2 receives the chosen item for this list.
                soundFilesFragment.getMainActivity().saveCallback = new SoundFilesItemAction(soundFilesFragment, 2);
                return Unit.INSTANCE;
            }
        }
    }
}
