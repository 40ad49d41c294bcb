package pe.alrelor.app.model;

/**
 * Body of registerReferredUser; no screen fills it in this app, so it carries no fields.
 */
public class UserBody {
}
