package com.ks.file.view.adapter;

/**
 * Runs on its own thread and writes the entry's thumbnail without synchronisation. It expects the
 * folder key to still be present in folderGroups.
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
		entry.thumbnail = owner.loadThumbnail(imageId);
	}
}
