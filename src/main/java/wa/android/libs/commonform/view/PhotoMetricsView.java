/*
 * Shows a grid of photo attachments that the user may add to and remove from. list holds the state
 * that is saved, and refresh rebuilds shown from it after every change, then passes it to the
 * adapter with edit, full and the view width. New photos come from the gallery: the add cell
 * starts the pick with clickid, and the screen must route the result into processResultIntent.
 * That method copies the picture into the cache and stores it as base64 in a new attachment.
 */
package wa.android.libs.commonform.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import wa.android.libs.commonform.adapter.PhotoMetricsAdapter;
import wa.android.libs.commonform.data.AttachmentVO;

/**
 * The photos of a form field or a detail, three a row. In edit mode the last cell adds a photo
 * (picked from the gallery by the screen, whose result comes back through processResultIntent
 * with the click id as request code) and each photo has a delete mark; a photo that came from the
 * server is then kept, marked deleted, so the save removes it. max limits the number of photos
 * (0: no limit).
 */
public class PhotoMetricsView extends LinearLayout {
	private final boolean edit;
	private final int max;
	private final RecyclerView recyclerView;
	private final PhotoMetricsAdapter adapter;
	/** Every photo, deleted server photos included. */
	private ArrayList<AttachmentVO> list = new ArrayList<AttachmentVO>();
	/** What the grid shows: the photos not deleted, then the add cell in edit mode. */
	private final List<AttachmentVO> shown = new ArrayList<AttachmentVO>();
	/**
	 * An empty attachment compared by identity; it only ever lives in shown, so list never holds
	 * it.
	 */
	private final AttachmentVO addCell = new AttachmentVO();
	/**
	 * Stays 0 until setClickid is called.
	 */
	private int clickid;

	public PhotoMetricsView(Context context, boolean edit) {
		this(context, edit, 0);
	}

	public PhotoMetricsView(Context context, boolean edit, int max) {
		super(context);
		this.edit = edit;
		this.max = max;
		setOrientation(VERTICAL);
		recyclerView = new RecyclerView(context);
		recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
		adapter = new PhotoMetricsAdapter(shown);
		recyclerView.setAdapter(adapter);
		addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public boolean onItemChildClick(BaseQuickAdapter a, View view, int position) {
				// A child click (the delete mark) removes a photo; on the add cell, or at a
				// position past the end of shown, it does nothing.
				if (position < shown.size() && shown.get(position) != addCell) {
					remove(shown.get(position));
				}
				return true;
			}
		});
		recyclerView.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter a, View view, int position) {
				// Only the add cell reacts to a plain tap; tapping a photo does nothing here.
				if (position < shown.size() && shown.get(position) == addCell) {
					pick();
				}
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The adapter sizes cells by the width, so a new width needs a rebuild.
		if (w != oldw) {
			refresh();
		}
	}

	private boolean isFull() {
		// Deleted server photos do not count: with max 3, two shown and one deleted, the grid is
		// not full.
		return max > 0 && visibleCount() >= max;
	}

	private int visibleCount() {
		int n = 0;
		for (AttachmentVO a : list) {
			// Compared from the constant's side, so a photo with no flag counts as shown.
			if (!AttachmentVO.DEL_FLAG.equals(a.getExistflag())) {
				n++;
			}
		}
		return n;
	}

	private void refresh() {
		shown.clear();
		for (AttachmentVO a : list) {
			if (!AttachmentVO.DEL_FLAG.equals(a.getExistflag())) {
				shown.add(a);
			}
		}
		boolean full = isFull();
		// A full grid leaves out the add cell: with max 3 and three photos, only three cells are
		// shown.
		if (edit && !full) {
			shown.add(addCell);
		}
		// Before layout the width is 0, so the screen width is used instead.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		adapter.setConfig(edit, full, width);
		adapter.setNewData(shown, full);
	}

	/** Shows these photos (the list is kept, not copied). */
	public void setPhotoMetrics(List<AttachmentVO> photos) {
		// An ArrayList is kept, so adds and removals reach the caller's list; any other list is
		// copied, and the caller then sees no changes.
		list = photos instanceof ArrayList ? (ArrayList<AttachmentVO>) photos : new ArrayList<AttachmentVO>(photos);
		refresh();
	}

	/** Every photo, deleted server photos included (they tell the save what to remove). */
	public ArrayList<AttachmentVO> getList() {
		return list;
	}

	public void setList(ArrayList<AttachmentVO> list) {
		// null becomes an empty list.
		setPhotoMetrics(list == null ? new ArrayList<AttachmentVO>() : list);
	}

	/** The request code under which the picked photo comes back. */
	public void setClickid(int clickid) {
		this.clickid = clickid;
	}

	private void remove(AttachmentVO photo) {
		// A server photo is only flagged, so the save can remove it; a photo added here has
		// nothing on the server and is simply dropped.
		if (AttachmentVO.EXIST_FLAG.equals(photo.getExistflag()) && photo.getFileid() != null) {
			photo.setExistflag(AttachmentVO.DEL_FLAG);
		} else {
			list.remove(photo);
		}
		refresh();
	}

	private void pick() {
		// Checked again because the grid may have filled since it was drawn.
		if (!(getContext() instanceof Activity) || isFull()) {
			return;
		}
		// The result returns to the Activity with clickid as its request code.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		((Activity) getContext()).startActivityForResult(intent, clickid);
	}

	/** A picked photo: the picture of the result's uri becomes a new photo of the list. */
	public void processResultIntent(Intent data, int resultCode) {
		if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			Uri uri = data.getData();
			InputStream in = getContext().getContentResolver().openInputStream(uri);
			if (in == null) {
				return;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at the end, so the loop stops there.
			while ((n = in.read(buf)) > 0) {
				bytes.write(buf, 0, n);
			}
			in.close();
			// mkdirs does nothing when the folder already exists.
			File dir = new File(getContext().getCacheDir(), "photos");
			dir.mkdirs();
			String name = "photo_" + System.currentTimeMillis() + ".jpg";
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			out.write(bytes.toByteArray());
			out.close();
			AttachmentVO photo = new AttachmentVO();
			// The path ends in a separator, so path plus file name gives the full file.
			photo.setPath(dir.getAbsolutePath() + File.separator);
			photo.setFilename(name);
			photo.setFiletype(".jpg");
			photo.setLoadstatus(0);
			// NEW_FLAG makes remove drop the photo rather than flag it.
			photo.setExistflag(AttachmentVO.NEW_FLAG);
			// NO_WRAP keeps the base64 text on one line.
			photo.setFilecontent(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
			list.add(photo);
			refresh();
		} catch (Exception e) {
			// a picture that cannot be read adds nothing
		}
	}
}
