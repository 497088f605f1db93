/*
 * Describes what a screen supplies: layout id, title, menu id, source and presenter.
 */
package core;

import core.style.Source;

public interface Host {
	int getLayoutId();
	String getTitle();
	int getMenuId();

	Source getSource();
	Presenter getPresenter();
}
