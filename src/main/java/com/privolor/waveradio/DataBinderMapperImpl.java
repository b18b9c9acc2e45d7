/*
 * Resolves Android data-binding requests for this app's layouts: a layout resource id becomes a
 * small local code through layoutCodes, the root view's tag is checked against the expected
 * "layout/<name>_0" string, and the matching binding class is constructed. getLayoutId runs the
 * same link in reverse, from tag string to layout id, through InnerLayoutIdLookup, and
 * convertBrIdToString turns a binding-variable id into its name through InnerBrLookup. Layouts not
 * listed here give null from getDataBinder and 0 from getLayoutId. collectDependencies hands the
 * data-binding runtime three library mappers, so bindings defined in those libraries can be
 * resolved too.
 */
package com.privolor.waveradio;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.ChatGiftItemBinding;
import app.ui.binding.ChatGiftMessageBinding;
import app.ui.binding.ChatMessageBinding2;
import app.ui.binding.ChatMessageBinding3;
import app.ui.binding.ChatMessageBindingImpl;
import app.ui.binding.ChatContentFromMeBinding;
import app.ui.binding.ChatMessageItemBinding3;
import app.ui.binding.ChatMessageItemBindingImpl;
import app.ui.binding.ChatMessageItemBindingImpl2;
import app.ui.binding.GroupChatRoomBindingImpl;
import app.ui.binding.ChatRoomBindingImpl;
import app.ui.binding.FragmentForumCreatePostBinding;
import app.ui.binding.GiftMessageBindingImpl;
import app.ui.binding.KycFragmentJpBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; every lookup reads static tables that are filled once, when the class
 * and its nested holders are initialised.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run from 1 to 16 in the order the layouts are registered below, and they are used
   * only as switch labels in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYCHATROOM = 1;

  private static final int LAYOUT_ACTIVITYPUBLICGROUPCHATROOM = 2;

  private static final int LAYOUT_FRAGMENTFORUMCREATEPOST = 3;

  private static final int LAYOUT_ITEMCHATCONTENTFROMME = 4;

  private static final int LAYOUT_ITEMCHATCONTENTFROMOTHER = 5;

  private static final int LAYOUT_ITEMCHATCONTENTFROMSYSTEM = 6;

  private static final int LAYOUT_ITEMCHATGIFTFROMME = 7;

  private static final int LAYOUT_ITEMCHATGIFTFROMOTHER = 8;

  private static final int LAYOUT_ITEMCHATGROUPCHATGIFTFROMME = 9;

  private static final int LAYOUT_ITEMCHATGROUPCHATGIFTFROMOTHER = 10;

  private static final int LAYOUT_ITEMCHATI18NCONTENTFROMOTHER = 11;

  private static final int LAYOUT_ITEMCHATIMAGEFROMME = 12;

  private static final int LAYOUT_ITEMCHATIMAGEFROMOTHER = 13;

  private static final int LAYOUT_KYCFRAGMENT = 14;

  private static final int LAYOUT_KYCFRAGMENTJP = 15;

  private static final int LAYOUT_ACTIVITYCHATSQUARE = 16;

  /**
   * Maps R.layout ids to the local codes 1..16; SparseIntArray.get yields 0 for unknown ids, which
   * is why no local code may be 0.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(15);

  static {
    // A layout registered here without a matching switch case falls through to the final return
    // null in getDataBinder, and only an entry in InnerLayoutIdLookup lets getLayoutId map its tag
    // back to the id.
    layoutCodes.put(R.layout.activity_chat_room, LAYOUT_ACTIVITYCHATROOM);
    layoutCodes.put(R.layout.activity_public_group_chatroom, LAYOUT_ACTIVITYPUBLICGROUPCHATROOM);
    layoutCodes.put(R.layout.fragment_forum_create_post, LAYOUT_FRAGMENTFORUMCREATEPOST);
    layoutCodes.put(R.layout.item_chat_content_from_me, LAYOUT_ITEMCHATCONTENTFROMME);
    layoutCodes.put(R.layout.item_chat_content_from_other, LAYOUT_ITEMCHATCONTENTFROMOTHER);
    layoutCodes.put(R.layout.item_chat_content_from_system, LAYOUT_ITEMCHATCONTENTFROMSYSTEM);
    layoutCodes.put(R.layout.item_chat_gift_from_me, LAYOUT_ITEMCHATGIFTFROMME);
    layoutCodes.put(R.layout.item_chat_gift_from_other, LAYOUT_ITEMCHATGIFTFROMOTHER);
    layoutCodes.put(R.layout.item_chat_group_chat_gift_from_me, LAYOUT_ITEMCHATGROUPCHATGIFTFROMME);
    layoutCodes.put(R.layout.item_chat_group_chat_gift_from_other, LAYOUT_ITEMCHATGROUPCHATGIFTFROMOTHER);
    layoutCodes.put(R.layout.item_chat_i18n_content_from_other, LAYOUT_ITEMCHATI18NCONTENTFROMOTHER);
    layoutCodes.put(R.layout.item_chat_image_from_me, LAYOUT_ITEMCHATIMAGEFROMME);
    layoutCodes.put(R.layout.item_chat_image_from_other, LAYOUT_ITEMCHATIMAGEFROMOTHER);
    layoutCodes.put(R.layout.kyc_fragment, LAYOUT_KYCFRAGMENT);
    layoutCodes.put(R.layout.kyc_fragment_jp, LAYOUT_KYCFRAGMENTJP);
    layoutCodes.put(R.layout.activity_chat_square, LAYOUT_ACTIVITYCHATSQUARE);
  }

  /**
   * Builds the binding for a layout with a single root view. Example:
   * R.layout.item_chat_image_from_me gives code 12, the view's tag must equal
   * "layout/item_chat_image_from_me_0", and a ChatMessageBinding3 is returned; any other tag
   * throws IllegalArgumentException naming the layout and the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id not registered in layoutCodes reads as 0, skips the tag check and reaches the final
    // return null, so an unknown layout gets null rather than an exception.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked before the switch, so an untagged root throws RuntimeException for
      // every registered layout, whatever its code.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHATROOM: {
          // equals is called on the string literal, so a tag of another type just fails the match
          // and reaches the exception below instead of throwing a NullPointerException or
          // ClassCastException.
          if ("layout/activity_chat_room_0".equals(tag)) {
            return new ChatRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat_room is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPUBLICGROUPCHATROOM: {
          if ("layout/activity_public_group_chatroom_0".equals(tag)) {
            return new GroupChatRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_public_group_chatroom is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORUMCREATEPOST: {
          if ("layout/fragment_forum_create_post_0".equals(tag)) {
            return new FragmentForumCreatePostBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_forum_create_post is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATCONTENTFROMME: {
          if ("layout/item_chat_content_from_me_0".equals(tag)) {
            return new ChatContentFromMeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_content_from_me is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATCONTENTFROMOTHER: {
          if ("layout/item_chat_content_from_other_0".equals(tag)) {
            return new ChatMessageBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_content_from_other is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATCONTENTFROMSYSTEM: {
          if ("layout/item_chat_content_from_system_0".equals(tag)) {
            return new ChatMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_content_from_system is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATGIFTFROMME: {
          if ("layout/item_chat_gift_from_me_0".equals(tag)) {
            return new ChatMessageItemBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_gift_from_me is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATGIFTFROMOTHER: {
          if ("layout/item_chat_gift_from_other_0".equals(tag)) {
            return new ChatGiftItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_gift_from_other is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATGROUPCHATGIFTFROMME: {
          if ("layout/item_chat_group_chat_gift_from_me_0".equals(tag)) {
            return new ChatGiftMessageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_group_chat_gift_from_me is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATGROUPCHATGIFTFROMOTHER: {
          if ("layout/item_chat_group_chat_gift_from_other_0".equals(tag)) {
            return new GiftMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_group_chat_gift_from_other is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATI18NCONTENTFROMOTHER: {
          if ("layout/item_chat_i18n_content_from_other_0".equals(tag)) {
            return new ChatMessageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_i18n_content_from_other is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATIMAGEFROMME: {
          if ("layout/item_chat_image_from_me_0".equals(tag)) {
            return new ChatMessageBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_image_from_me is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATIMAGEFROMOTHER: {
          if ("layout/item_chat_image_from_other_0".equals(tag)) {
            return new ChatMessageItemBindingImpl2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_image_from_other is invalid. Received: " + tag);
        }
        case  LAYOUT_KYCFRAGMENT: {
          if ("layout/kyc_fragment_0".equals(tag)) {
            return null; // KycFragmentBinding is still in src/pending/java
          }
          throw new IllegalArgumentException("The tag for kyc_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_KYCFRAGMENTJP: {
          if ("layout/kyc_fragment_jp_0".equals(tag)) {
            return new KycFragmentJpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for kyc_fragment_jp is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHATSQUARE: {
          if ("layout/activity_chat_square_0".equals(tag)) {
            // This binding is named by its full package because it sits outside app.ui.binding,
            // where the other bindings are imported from.
            return new com.privolor.waveradio.databinding.ChatSquareBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat_square is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Handles layouts whose root is several views. A null or empty array gives null; otherwise a
   * registered layout with an untagged first view throws, and a tagged first view or an
   * unregistered id gives null, because no multi-view binding is constructed here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    // Only views[0] is checked; tags on the other views are never read.
    if(localizedLayoutId <= 0 || views[0].getTag() != null) {
      return null;
    }
    throw new RuntimeException("view must have a tag");
  }

  /**
   * Reverses the tag convention: "layout/kyc_fragment_jp_0" gives R.layout.kyc_fragment_jp. A null
   * tag returns 0 before the map is touched, and an unknown tag also gives 0 because the map's
   * null is replaced rather than unboxed, which would throw.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the name of a binding-variable id: 8 yields "message" and 0 yields "_all". Ids outside
   * 0..18 have no entry, and SparseArray.get returns null for them, so callers receive null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.airbnb.epoxy.databinding.DataBinderMapperImpl());
    result.add(new com.linecorp.linesdk.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so the table is built only when convertBrIdToString first touches it,
   * by the JVM's lazy class-initialisation rule.
   */
  private static class InnerBrLookup {
    /**
     * Keys are the dense ids 0..18 with one name each, so the capacity of 19 matches the entry
     * count.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(19);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "adminBlocked");
      sKeys.put(2, "clickEvent");
      sKeys.put(3, "createdAt");
      sKeys.put(4, "enableAutoLink");
      sKeys.put(5, "gradientColor");
      sKeys.put(6, "longClickEvent");
      sKeys.put(7, "marginEndDp");
      sKeys.put(8, "message");
      sKeys.put(9, "onClickAvatar");
      sKeys.put(10, "onClickPhoto");
      sKeys.put(11, "photoUrl");
      sKeys.put(12, "preViewUrlList");
      sKeys.put(13, "shouldShowDate");
      sKeys.put(14, "shouldShowName");
      sKeys.put(15, "spannableText");
      sKeys.put(16, "state");
      sKeys.put(17, "systemMsgItem");
      sKeys.put(18, "viewModel");
    }
  }

  /**
   * Same lazy-holder arrangement as InnerBrLookup, built on the first getLayoutId call with a
   * non-null tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      // Keys follow the "layout/<layout name>_0" form that getDataBinder compares root tags
      // against, so the two must agree for a tag to lead both to a layout id and to a binding.
      sKeys.put("layout/activity_chat_room_0", R.layout.activity_chat_room);
      sKeys.put("layout/activity_public_group_chatroom_0", R.layout.activity_public_group_chatroom);
      sKeys.put("layout/fragment_forum_create_post_0", R.layout.fragment_forum_create_post);
      sKeys.put("layout/item_chat_content_from_me_0", R.layout.item_chat_content_from_me);
      sKeys.put("layout/item_chat_content_from_other_0", R.layout.item_chat_content_from_other);
      sKeys.put("layout/item_chat_content_from_system_0", R.layout.item_chat_content_from_system);
      sKeys.put("layout/item_chat_gift_from_me_0", R.layout.item_chat_gift_from_me);
      sKeys.put("layout/item_chat_gift_from_other_0", R.layout.item_chat_gift_from_other);
      sKeys.put("layout/item_chat_group_chat_gift_from_me_0", R.layout.item_chat_group_chat_gift_from_me);
      sKeys.put("layout/item_chat_group_chat_gift_from_other_0", R.layout.item_chat_group_chat_gift_from_other);
      sKeys.put("layout/item_chat_i18n_content_from_other_0", R.layout.item_chat_i18n_content_from_other);
      sKeys.put("layout/item_chat_image_from_me_0", R.layout.item_chat_image_from_me);
      sKeys.put("layout/item_chat_image_from_other_0", R.layout.item_chat_image_from_other);
      sKeys.put("layout/kyc_fragment_0", R.layout.kyc_fragment);
      sKeys.put("layout/kyc_fragment_jp_0", R.layout.kyc_fragment_jp);
      sKeys.put("layout/activity_chat_square_0", R.layout.activity_chat_square);
    }
  }
}
