/*
 * Plain row holder for one folder_items entry: an app at a page and position.
 */
package i0;

public class FolderItem {
    public long id;
    public String label, userId, pkg, activityInfoName, folderName;
    public boolean isCurrentUser;
    public int pageNo, position;
}
