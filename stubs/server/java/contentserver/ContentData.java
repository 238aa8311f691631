package contentserver;

import java.util.ArrayList;
import java.util.List;

/** The stand-in server's data, as read from stubs/server/data/content.json. Image names are files in data/img/. */
public class ContentData {

    public static class Book {
        public int bookId;
        public String bookTitle;
        public String bookImg;
    }

    /** One chapter (audio) of a book; its WAV is made from {@code seconds}. */
    public static class Chapter {
        public int audioId;
        public int bookId;
        public String audioTitle;
        public int seconds;
    }

    /** A loop (banner) entry: loopType 1 is the book whose bookId is {@code id}, another type opens {@code loopLink}. */
    public static class Loop {
        public int id;
        public String loopImg;
        public String loopTitle;
        public int loopType;
        public String loopLink;
    }

    /** A home section item: a book ({@code type} 0) or an ad cell ({@code type} != 0 with its own title and image). */
    public static class Item {
        public int bookId;
        public int type;
        public String title;
        public String img;
    }

    public static class Section {
        public int activityId;
        public String activityTitle;
        public int activityType;
        public boolean isShowMore;
        public List<Item> items = new ArrayList<>();
    }

    /** The current app version offered to the platform {@code platform} (the app asks with type 1). */
    public static class Update {
        public int platform;
        public int code;
        public String title;
        public String content;
        public int type;
        public String url;
    }

    public List<Book> books = new ArrayList<>();
    public List<Chapter> chapters = new ArrayList<>();
    public List<Loop> loop = new ArrayList<>();
    public List<Section> sections = new ArrayList<>();
    public List<Integer> recommend = new ArrayList<>();
    public List<Update> updates = new ArrayList<>();

    public Book book(int bookId) {
        for (Book b : books) {
            if (b.bookId == bookId) {
                return b;
            }
        }
        return null;
    }

    public Chapter chapter(int audioId) {
        for (Chapter c : chapters) {
            if (c.audioId == audioId) {
                return c;
            }
        }
        return null;
    }
}
