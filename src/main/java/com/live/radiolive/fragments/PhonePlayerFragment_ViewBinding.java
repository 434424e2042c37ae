/*
 * Connects PhonePlayerFragment to its player layout. The constructor finds each view by id inside
 * source, stores the ones the fragment keeps into its fields, and gives sixteen clickable views a
 * listener that calls the matching fragment method. Those sixteen views are also held in private
 * fields, because most of them have no fragment field, so that unbind can clear their listeners
 * after nulling the fragment's fields. The constructor runs once per view tree on the UI thread,
 * and unbind follows it once.
 */
package com.live.radiolive.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.radio.allcountries.R;

/**
 * ButterKnife.bind creates this for PhonePlayerFragment. It binds the lists, the player panel and
 * the quality chooser, and connects every button of the screen to its click handler.
 */
public class PhonePlayerFragment_ViewBinding implements Unbinder {
  /**
   * Null only after unbind; unbind checks it before doing anything.
   */
  private PhonePlayerFragment target;

  /**
   * Each field holds a view until unbind removes its listener. Only btnPlay, btnQuality and
   * btnFavorites are also stored in fragment fields.
   */
  private View playButton;
  private View nextStationButton;
  private View prevStationButton;
  private View qualityButton;
  private View timerButton;
  private View countriesButton;
  private View favoritesButton;
  private View youtubeButton;
  private View copySongButton;
  private View searchSongButton;
  private View songView;
  private View songMenuButton;
  private View toolbar;
  private View lowButton;
  private View medButton;
  private View hiButton;

  @UiThread
  public PhonePlayerFragment_ViewBinding(final PhonePlayerFragment target, View source) {
    this.target = target;

    // Throws when an id is missing or has a different type, so fragment_player must contain
    // every id below.
    View view;
    // The lists, song text, image, quality chooser and error view get no listener here; the
    // fragment only receives the references.
    target.lvChannelsGroup = Utils.findRequiredViewAsType(source, R.id.lvChannelsGroup, "field 'lvChannelsGroup'", ExpandableListView.class);
    target.lvChannelsList = Utils.findRequiredViewAsType(source, R.id.lvChannelsList, "field 'lvChannelsList'", GridView.class);
    target.tvSong = Utils.findRequiredViewAsType(source, R.id.tvSong, "field 'tvSong'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // qualityChooser and errorView are typed as plain View, so the layout may use any view class
    // for them.
    target.qualityChooser = Utils.findRequiredViewAsType(source, R.id.qualityChooser, "field 'qualityChooser'", View.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'errorView'", View.class);
    // Field and handler share one lookup: the view is found once, cast to ImageButton for the
    // field, and then given its listener.
    view = Utils.findRequiredView(source, R.id.btnPlay, "field 'btnPlay' and method 'btnPlayClick'");
    target.btnPlay = Utils.castView(view, R.id.btnPlay, "field 'btnPlay'", ImageButton.class);
    playButton = view;
    // Debounced, so a quick double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnPlayClick();
      }
    });
    // A button with a handler but no field is looked up only to attach its listener, so the
    // fragment cannot reach it through a field.
    view = Utils.findRequiredView(source, R.id.btnNextStation, "method 'btnNextStationClick'");
    nextStationButton = view;
    // The debounce flag is shared across all these listeners, so tapping next and then previous
    // within one frame runs only btnNextStationClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnNextStationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPrevStation, "method 'btnPrevStationClick'");
    prevStationButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnPrevStationClick();
      }
    });
    // btnQuality is both stored and clickable, so the fragment can change its image while clicks
    // still reach btnQualityClick.
    view = Utils.findRequiredView(source, R.id.btnQuality, "field 'btnQuality' and method 'btnQualityClick'");
    target.btnQuality = Utils.castView(view, R.id.btnQuality, "field 'btnQuality'", ImageButton.class);
    qualityButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnQualityClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTimer, "method 'btnTimerClick'");
    timerButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnTimerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCountries, "method 'btnCountriesClick'");
    countriesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnCountriesClick();
      }
    });
    // btnFavorites is also kept as a field, which lets the fragment update the button it handles
    // clicks for.
    view = Utils.findRequiredView(source, R.id.btnFavorites, "field 'btnFavorites' and method 'btnFavoritesClick'");
    target.btnFavorites = Utils.castView(view, R.id.btnFavorites, "field 'btnFavorites'", ImageButton.class);
    favoritesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnFavoritesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnYoutube, "method 'btnYoutubeClick'");
    youtubeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnYoutubeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCopySong, "method 'btnCopySongClick'");
    copySongButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnCopySongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSearchSong, "method 'btnSearchSongClick'");
    searchSongButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSearchSongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSongView, "method 'btnSongViewClick'");
    songView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSongViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSongMenu, "method 'btnSongMenuClick'");
    songMenuButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSongMenuClick();
      }
    });
    // R.id.toolbar is looked up inside source, the fragment's own view, so the toolbar must be
    // part of this layout. onToolbarClick is the only handler that receives the clicked view.
    view = Utils.findRequiredView(source, R.id.toolbar, "method 'onToolbarClick'");
    toolbar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarClick(v);
      }
    });
    // Each of the three quality buttons calls its own handler; nothing here ties them to
    // qualityChooser.
    view = Utils.findRequiredView(source, R.id.btnLow, "method 'btnLowClick'");
    lowButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnLowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMed, "method 'btnMedClick'");
    medButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnMedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnHi, "method 'btnHiClick'");
    hiButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnHiClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fragment's fields be cleared after this.target has been nulled.
    PhonePlayerFragment target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment code that runs after unbind sees null in these fields and must check for it.
    target.lvChannelsGroup = null;
    target.lvChannelsList = null;
    target.tvSong = null;
    target.btnPlay = null;
    target.ivImage = null;
    target.btnFavorites = null;
    target.btnQuality = null;
    target.qualityChooser = null;
    target.errorView = null;

    // Removing the listeners stops the views from holding on to the fragment.
    playButton.setOnClickListener(null);
    // The reference is dropped only after its listener is cleared, because that call needs it.
    playButton = null;
    nextStationButton.setOnClickListener(null);
    nextStationButton = null;
    prevStationButton.setOnClickListener(null);
    prevStationButton = null;
    qualityButton.setOnClickListener(null);
    qualityButton = null;
    timerButton.setOnClickListener(null);
    timerButton = null;
    countriesButton.setOnClickListener(null);
    countriesButton = null;
    favoritesButton.setOnClickListener(null);
    favoritesButton = null;
    youtubeButton.setOnClickListener(null);
    youtubeButton = null;
    copySongButton.setOnClickListener(null);
    copySongButton = null;
    searchSongButton.setOnClickListener(null);
    searchSongButton = null;
    songView.setOnClickListener(null);
    songView = null;
    songMenuButton.setOnClickListener(null);
    songMenuButton = null;
    // The toolbar belongs to this layout, so its listener is removed here with the buttons'.
    toolbar.setOnClickListener(null);
    toolbar = null;
    lowButton.setOnClickListener(null);
    lowButton = null;
    medButton.setOnClickListener(null);
    medButton = null;
    hiButton.setOnClickListener(null);
    hiButton = null;
  }
}
