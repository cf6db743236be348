/*
 * An empty response type; a reply can carry an instance of it.
 */
package unnamed;

public final class ResponseModel {
}
