/*
 * Intrusive doubly linked list: each element carries its own links and a back-reference to its
 * list, so any element can remove itself without a search.
 */
package welrofen;

// DoublyLinkedList 双向链表，元素自带前后链接，可以自行摘除

class DoublyLinkedList {

  private Link head;

  // 可挂入链表的元素
  static class Link {
    private Link prev;
    private Link next;
    private DoublyLinkedList list; // 所在链表，未挂入时为null

    // 从所在链表中摘除
    void unlink() {
      if (null == list) return;
      // A link with no predecessor is the head, so the list's head moves on to its successor
      // instead.
      if (null != prev) prev.next = next;
      else list.head = next;
      if (null != next) next.prev = prev;
      prev = null;
      next = null;
      list = null;
    }
  }

  void addFirst(Link l) {
    l.prev = null;
    l.next = head;
    if (null != head) head.prev = l;
    head = l;
    l.list = this;
  }

  Link getFirst() {
    return head;
  }

  // 最后一个之后返回null
  Link getNext(Link l) {
    return l.next;
  }

  boolean isEmpty() {
    return null == head;
  }
}
