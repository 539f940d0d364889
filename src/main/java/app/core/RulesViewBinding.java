/*
 * Binds a layout by finding forty-five child views under a given root by id and exposing them,
 * plus the root, as final fields. Callers pass an inflated root to bind. It looks up each id in a
 * fixed order, stops at the first one not found and throws with that id's resource name, so a
 * binding is returned only when every view exists. The constructor just stores what bind hands it,
 * and the object holds no other state. The root itself is cast rather than looked up, and it is
 * stored in two fields.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

/**
 * Each field is final and set once by the constructor, so a binding is a fixed snapshot of the
 * views found at bind time; a newly inflated layout needs its own bind call.
 */
public final class RulesViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; bind stores this same object here and in
   * rootLayoutRef.
   */
  public final RelativeLayout rootLayout;
  public final RelativeLayout allRules;
  public final ImageView allRulesSign;
  public final TextView allRulesText;
  public final RelativeLayout ambush;
  public final ImageView ambushSign;
  public final TextView ambushText;
  public final RelativeLayout camera;
  public final ImageView cameraSign;
  public final TextView cameraText;
  public final RelativeLayout danger;
  public final ImageView dangerSign;
  public final TextView dangerText;
  /**
   * The six LinearLayout row fields are found by id like the other children, and bind requires
   * each of them to exist.
   */
  public final LinearLayout firstRow;
  public final LinearLayout fiveRow;
  public final LinearLayout fourRow;
  public final RelativeLayout line;
  public final ImageView lineSign;
  public final TextView lineText;
  /**
   * Always the same instance as rootLayout when built through bind, which passes its root for both
   * parameters.
   */
  public final RelativeLayout rootLayoutRef;
  public final RelativeLayout paid;
  public final ImageView paidSign;
  public final TextView paidText;
  public final RelativeLayout pair;
  public final ImageView pairSign;
  public final TextView pairText;
  public final RelativeLayout post;
  public final ImageView postSign;
  public final TextView postText;
  public final RelativeLayout publicTransport;
  public final ImageView publicTransportSign;
  public final TextView publicTransportText;
  public final RelativeLayout roadSide;
  public final ImageView roadSideSign;
  public final TextView roadSideText;
  public final LinearLayout secondRow;
  /**
   * Unlike the other groups, this trio's image is named Icon rather than Sign; its ids follow the
   * same lookup and null rule.
   */
  public final RelativeLayout showMore;
  public final ImageView showMoreIcon;
  public final TextView showMoreText;
  public final LinearLayout sixRow;
  public final RelativeLayout stop;
  public final ImageView stopSign;
  public final TextView stopText;
  public final LinearLayout thirdRow;
  public final RelativeLayout tunnel;
  public final ImageView tunnelSign;
  public final TextView tunnelText;

  /**
   * Stores every reference as given, with no null checks or copying. Parameters are positional and
   * many share a type, so swapping two of the same type still compiles and silently crosses
   * fields; bind's argument list must match this order exactly.
   */
  public RulesViewBinding(RelativeLayout rootLayout, RelativeLayout allRules, ImageView allRulesSign,
      TextView allRulesText, RelativeLayout ambush, ImageView ambushSign, TextView ambushText,
      RelativeLayout camera, ImageView cameraSign, TextView cameraText, RelativeLayout danger,
      ImageView dangerSign, TextView dangerText, LinearLayout firstRow, LinearLayout fiveRow,
      LinearLayout fourRow, RelativeLayout line, ImageView lineSign, TextView lineText,
      RelativeLayout rootLayoutRef, RelativeLayout paid, ImageView paidSign, TextView paidText,
      RelativeLayout pair, ImageView pairSign, TextView pairText, RelativeLayout post,
      ImageView postSign, TextView postText, RelativeLayout publicTransport,
      ImageView publicTransportSign, TextView publicTransportText, RelativeLayout roadSide,
      ImageView roadSideSign, TextView roadSideText, LinearLayout secondRow, RelativeLayout showMore,
      ImageView showMoreIcon, TextView showMoreText, LinearLayout sixRow, RelativeLayout stop,
      ImageView stopSign, TextView stopText, LinearLayout thirdRow, RelativeLayout tunnel,
      ImageView tunnelSign, TextView tunnelText) {
    // Assignments mirror the parameter list one for one; none transforms or validates its
    // argument.
    this.rootLayout = rootLayout;
    this.allRules = allRules;
    this.allRulesSign = allRulesSign;
    this.allRulesText = allRulesText;
    this.ambush = ambush;
    this.ambushSign = ambushSign;
    this.ambushText = ambushText;
    this.camera = camera;
    this.cameraSign = cameraSign;
    this.cameraText = cameraText;
    this.danger = danger;
    this.dangerSign = dangerSign;
    this.dangerText = dangerText;
    this.firstRow = firstRow;
    this.fiveRow = fiveRow;
    this.fourRow = fourRow;
    this.line = line;
    this.lineSign = lineSign;
    this.lineText = lineText;
    // Kept separate from rootLayout even though bind supplies the same view for both.
    this.rootLayoutRef = rootLayoutRef;
    this.paid = paid;
    this.paidSign = paidSign;
    this.paidText = paidText;
    this.pair = pair;
    this.pairSign = pairSign;
    this.pairText = pairText;
    this.post = post;
    this.postSign = postSign;
    this.postText = postText;
    this.publicTransport = publicTransport;
    this.publicTransportSign = publicTransportSign;
    this.publicTransportText = publicTransportText;
    this.roadSide = roadSide;
    this.roadSideSign = roadSideSign;
    this.roadSideText = roadSideText;
    this.secondRow = secondRow;
    this.showMore = showMore;
    this.showMoreIcon = showMoreIcon;
    this.showMoreText = showMoreText;
    this.sixRow = sixRow;
    this.stop = stop;
    this.stopSign = stopSign;
    this.stopText = stopText;
    this.thirdRow = thirdRow;
    this.tunnel = tunnel;
    this.tunnelSign = tunnelSign;
    this.tunnelText = tunnelText;
  }

  /**
   * Returns a binding only when all forty-five ids resolve under rootView, and otherwise throws
   * NullPointerException naming the first missing id. rootView must be a RelativeLayout or the
   * cast below throws ClassCastException. A found view of an unexpected class also throws
   * ClassCastException at its cast, instead of giving the missing-id error.
   */
  public static RulesViewBinding bind(View rootView) {
    // Updated before each lookup so that, after a break, it still holds the id that failed and the
    // error path can name it.
    int id;
    // Every break leaves this labeled block and lands on the throw after it; the block itself can
    // only end in its return.
    missingId: {
      id = ray.radardetector.R.id.allRules;
      // ViewBindings.findChildViewById searches beneath rootView, not the root itself, and returns
      // null when nothing matches.
      RelativeLayout allRules = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      // A null here is the only way into the error path; the same check repeats for each id below.
      if (allRules == null) {
        break missingId;
      }

      // Each Sign and Text view is looked up right after its RelativeLayout, but nothing checks
      // that it sits inside that container; any view under rootView with the id passes.
      id = ray.radardetector.R.id.allRulesSign;
      ImageView allRulesSign = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (allRulesSign == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.allRulesText;
      TextView allRulesText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (allRulesText == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.ambush;
      RelativeLayout ambush = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (ambush == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.ambushSign;
      ImageView ambushSign = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ambushSign == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.ambushText;
      TextView ambushText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ambushText == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.camera;
      RelativeLayout camera = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.cameraSign;
      ImageView cameraSign = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cameraSign == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.cameraText;
      TextView cameraText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cameraText == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.danger;
      RelativeLayout danger = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (danger == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.dangerSign;
      ImageView dangerSign = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dangerSign == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.dangerText;
      TextView dangerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dangerText == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of id name, so when several views are absent the first
      // in that order is reported; for example, missing firstRow and tunnel reports firstRow.
      id = ray.radardetector.R.id.firstRow;
      LinearLayout firstRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.fiveRow;
      LinearLayout fiveRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fiveRow == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.fourRow;
      LinearLayout fourRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fourRow == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.line;
      RelativeLayout line = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.lineSign;
      ImageView lineSign = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (lineSign == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.lineText;
      TextView lineText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lineText == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it never triggers the missing-id error. Because
      // it comes after eighteen lookups, a missing earlier view is reported before a wrongly typed
      // root is noticed.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = ray.radardetector.R.id.paid;
      RelativeLayout paid = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (paid == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.paidSign;
      ImageView paidSign = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (paidSign == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.paidText;
      TextView paidText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (paidText == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.pair;
      RelativeLayout pair = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (pair == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.pairSign;
      ImageView pairSign = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (pairSign == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.pairText;
      TextView pairText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pairText == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.post;
      RelativeLayout post = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (post == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.postSign;
      ImageView postSign = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (postSign == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.postText;
      TextView postText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (postText == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.publicTransport;
      RelativeLayout publicTransport = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (publicTransport == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.publicTransportSign;
      ImageView publicTransportSign = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (publicTransportSign == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.publicTransportText;
      TextView publicTransportText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (publicTransportText == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.roadSide;
      RelativeLayout roadSide = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (roadSide == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.roadSideSign;
      ImageView roadSideSign = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (roadSideSign == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.roadSideText;
      TextView roadSideText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (roadSideText == null) {
        break missingId;
      }

      // secondRow is checked between roadSideText and showMore, following the same alphabetical
      // order.
      id = ray.radardetector.R.id.secondRow;
      LinearLayout secondRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      // showMore and its two children are required like every other view, so a layout without them
      // fails to bind.
      id = ray.radardetector.R.id.showMore;
      RelativeLayout showMore = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (showMore == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.showMoreIcon;
      ImageView showMoreIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (showMoreIcon == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.showMoreText;
      TextView showMoreText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (showMoreText == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.sixRow;
      LinearLayout sixRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sixRow == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.stop;
      RelativeLayout stop = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.stopSign;
      ImageView stopSign = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (stopSign == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.stopText;
      TextView stopText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stopText == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.thirdRow;
      LinearLayout thirdRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.tunnel;
      RelativeLayout tunnel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (tunnel == null) {
        break missingId;
      }

      id = ray.radardetector.R.id.tunnelSign;
      ImageView tunnelSign = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tunnelSign == null) {
        break missingId;
      }

      // Last of the forty-five lookups; reaching the return below means none of them was null.
      id = ray.radardetector.R.id.tunnelText;
      TextView tunnelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tunnelText == null) {
        break missingId;
      }

      // rootLayout is passed both first and twentieth, filling rootLayout and rootLayoutRef with
      // one object.
      return new RulesViewBinding(rootLayout, allRules, allRulesSign, allRulesText, ambush, ambushSign,
          ambushText, camera, cameraSign, cameraText, danger, dangerSign, dangerText, firstRow,
          fiveRow, fourRow, line, lineSign, lineText, rootLayout, paid, paidSign, paidText, pair,
          pairSign, pairText, post, postSign, postText, publicTransport, publicTransportSign,
          publicTransportText, roadSide, roadSideSign, roadSideText, secondRow, showMore,
          showMoreIcon, showMoreText, sixRow, stop, stopSign, stopText, thirdRow, tunnel, tunnelSign,
          tunnelText);
    }
    // Reached only by a break, with id still set to the failing lookup's value; getResourceName
    // turns it into the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a partly filled binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
