/*
 * Drives a ProgressIndicator dialog on the main window, showing a 0 to 100 bar and a note line
 * during a transfer. Callers set a message with progress(String) and then feed byte counts through
 * progress(long). That method adds them up against totalSize and appends a rate measured from
 * start(). totalSize comes from a recursive walk of the project directory when the handler is
 * built with a project, or from setTotalSize otherwise. The title-only constructor leaves both the
 * bar range and the total unset, and finish disposes the dialog.
 */
package com.zenridor.comm.transfer;

import com.zenridor.comm.transfer.ui.ProgressIndicator;
import com.zenridor.core.project.UDWProject;

import javax.swing.SwingWorker;

import org.openide.filesystems.FileObject;
import org.openide.windows.WindowManager;

public class TransferProgressHandler
{

    private ProgressIndicator progressHandle;
	private UDWProject udwProject = null;
	private long currentSize;
	private long totalSize = 0;
	/**
	 * Upper bound of the bar, so progress is shown as a percent of totalSize.
	 */
	private static final int MAX_UNIT = 100;
	private long startTime;
	private String msg;

	//=========Constructors===============
	public TransferProgressHandler(UDWProject context, String title)
	{
		udwProject = context;

		progressHandle = new ProgressIndicator(WindowManager.getDefault().getMainWindow(), title);
		progressHandle.setNote(progressHandle.getNote());
		totalSize = calculateTotalSize();
		progressHandle.setMinimum(0);
		progressHandle.setMaximum(MAX_UNIT);
	}

    public TransferProgressHandler(String title)
	{
		progressHandle = new ProgressIndicator(WindowManager.getDefault().getMainWindow(), title);
	}

	private long calculateTotalSize()
	{
		FileObject file = udwProject.getProjectDirectory();
		if (file.isFolder())
		{
			return calculateFolderSize(file);
		}
		else
		{
			return file.getSize();
		}
	}

	/**
	 * Sums file sizes through every nested folder, depth first; an empty folder yields 0.
	 */
	private long calculateFolderSize(FileObject folder)
	{
		FileObject[] children = folder.getChildren();
		long size = 0;
		for (FileObject child : children)
		{
			if (child.isFolder())
			{
				size += calculateFolderSize(child);
			}
			else
			{
				size += child.getSize();
			}
		}
		return size;
	}

	public boolean isCancel()
	{
		return progressHandle.isCancel();
	}

	public void start()
	{
		// The rate in progress(long) is measured from this moment, so start should come before the
		// first byte count.
		this.startTime = System.currentTimeMillis();
		progressHandle.start();
	}

	public void setSwingWorker(SwingWorker<Void, Void> swingWorker)
	{
		progressHandle.setSwingWorker(swingWorker);
	}

	public void finish()
	{
		progressHandle.dispose();
	}

	//=========Methods Before Transfer========
	/**
	 * Make display a note
	 *
	 * @param message
	 */
	public void progress(String message)
	{
		msg = message;
        progressHandle.setNote(msg);
	}

	//=======Methods During Transfer=======
	/**
	 * Make the progress bar progress
	 */
	public void progress(long delta)
	{
		currentSize += delta;
        long period = System.currentTimeMillis() - startTime;
		// Multiplies before dividing so integer math keeps precision: 61,000 of 244,000 bytes
		// gives 61,000*100/244,000 = 25. totalSize must be non-zero by this point.
		int currUnit =(int)  (currentSize * MAX_UNIT / totalSize);
		if (period > 0)
		{
			// Bytes per millisecond, which is about kilobytes per second: 61,000 bytes in 2,000 ms
			// shows 30.
			long speed = currentSize / period;
            progressHandle.setNote(msg + "   " + speed + "Kb/s");
            progressHandle.setValue(currUnit);
		}
		else
		{
            // No time has passed yet, so the rate is left out and no division by zero occurs.
            progressHandle.setNote(msg);
            progressHandle.setValue(currUnit);
		}
	}

	/**
	 * Make display a note and progress bar progress.
	 * @param delta
	 */
	public void progress(String message, long delta)
	{
		msg = message;
		progress(delta);
	}

	public ProgressIndicator getInternalHandler()
	{
		return progressHandle;
	}

	public void setFirstFileSize(long firstFileSize)
	{
		// Adds to the running byte count rather than replacing it, so the bar picks it up on the
		// next update.
		currentSize += firstFileSize;
	}

	public void setTotalSize(long totalSize)
	{
		this.totalSize = totalSize;
	}

	public void setTitle(String newTitle)
	{
		if (progressHandle != null)
		{
			progressHandle.setTitle(newTitle);
		}
	}

	public void setContext(UDWProject newContext)
	{
		this.udwProject = newContext;
	}

	/**
	 * Sets subset of the range which corresponds to actual progress.
	 *
	 * @param maxPercent percentage of the progress to be considered new maximum
	 * @param nrOfIncrements number of increments for maxPercent
	 */
	public void setSubset(int maxPercent, int nrOfIncrements)
	{
		progressHandle.setSubset(maxPercent, nrOfIncrements);
	}

	public void setAppendSubset(int maxPercent, int nrOfIncrements)
	{
		progressHandle.setAppendSubset(maxPercent, nrOfIncrements);
	}

	public void increment(int steps)
	{
		progressHandle.increment(steps);
	}
}
