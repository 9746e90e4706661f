/*
 * Holds the current user's unread messages in the inherited data list and polls for changes. The
 * constructor installs a newest-first comparator and starts a Timer that calls refresh after two
 * minutes and then every 30 seconds. Each refresh deletes read messages, reloads, and replaces the
 * data and notifies listeners only when the set of messages has changed.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.global.MessageModel;
import de.garvirel.pleasure.backend.model.global.impl.MessageModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistQuery;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MessageService
extends AbstractService<MessageModel>
{
	public MessageService()
	{
		comparator 	= new MessageComparator();
		Timer timer = new Timer();
		// The delay is 120000 ms and the period 30000 ms; refresh then runs on the timer's own
		// thread, so listeners are notified from that thread.
		timer.schedule(new RefreshTask(), 2 * 60 * 1000, 30 * 1000);
	}

	@Override
    public MessageModel create()
    {
		return new MessageModelImpl();
    }

	@Override
	public void refresh()
	{
		Date start = new Date();
		int deleted = PersistUtil.getInstance().executeUpdate(PersistQuery.deleteReadMessages(), false);
		log.debug("deleted " + deleted + " read messages");
		
		List<MessageModel> l = load();
		// The two containsAll checks compare membership only: reloading the same messages in a
		// different order fires no change event.
		if(!data.containsAll(l) || !l.containsAll(data))
		{
			data = l;
			fireModelChanged();
		}
		
		Date end = new Date();
		long millis = (end.getTime() - start.getTime());
		log.debug("refresh " + millis + " ms");
	}
	
	@Override
    protected List<MessageModel> load()
    {
	    return	PersistUtil.getInstance().query(PersistQuery.selectMyUnreadMessages(Application.getUser()), false);
    }

	private class RefreshTask 
	extends TimerTask
	{
		@Override
		public void run()
		{
			refresh();
		}
	}
	
	private class MessageComparator implements Comparator<MessageModel>
	{
		public int compare(MessageModel message1, MessageModel message2)
		{
			// Negating compareTo reverses the date order, so later messages sort first.
			return -message1.getDate().compareTo(message2.getDate());
		}
	}
}
