package com.ks.file.view.adapter;

/**
 * Runs on its own thread and writes the entry's thumbnail without synchronisation. A folder whose
 * group a new scan has dropped meanwhile gets no thumbnail.
 */
class ThumbnailLoader implements Runnable {
	final AutoFileFragment owner;
	private final String folderName;
	private final long imageId;

	ThumbnailLoader(AutoFileFragment fragment, String folder, long id) {
		this.owner = fragment;
		this.folderName = folder;
		this.imageId = id;
	}

	@Override
	public void run() {
		FolderEntry entry = (FolderEntry) AutoFileFragment.folderGroups
				.get(folderName);
		if (entry != null)
			entry.thumbnail = owner.loadThumbnail(imageId);
	}
}
